/*
 * Turns the result of each server function call into log lines and observable state, with one
 * callback per call and its mode choosing how the reply is read. Every branch first calls
 * server.onTaskCompleted() and then checks task.isSuccessful. Successful subscription replies
 * (modes 3 and 4) are parsed into a SubscriptionEntity and posted to server.subscription.
 * Device-check and instance-id replies post a Boolean plus an Idle or Error UiState to the
 * server's LiveData fields. Failures are sorted by server.getErrorCode into log messages and, for
 * those two checks, into Error states.
 */
package app.subscription

import android.util.Log

import androidx.lifecycle.MutableLiveData

import app.state.UiState

import com.google.firebase.functions.HttpsCallableResult

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import app.storage.SubscriptionEntity

/**
 * mode is fixed at construction and alone chooses the branch; any value outside 0 to 5 falls to
 * the instance-id verification branch.
 */
class ServerTaskCallback(
    val server: ServerImpl,
    val mode: Int
) : OnCompleteListener<HttpsCallableResult> {
    override fun onComplete(task: Task<HttpsCallableResult>) {
        when (mode) {

            //validate subscription
            3 -> {
                // onTaskCompleted runs before the result is read, in this and every other branch,
                // so it is called on failures and on malformed replies alike.
                server.onTaskCompleted()
                if (task.isSuccessful) {
                    Log.i("ServerImpl", "Subscription status update successful")
                    val taskResult: HttpsCallableResult? = task.result
                    val result = taskResult?.data
                    // as? gives null when the data is not a map, so a reply of another shape ends
                    // in the Invalid subscription data log instead of throwing.
                    val resultObj = result as? Map<*, *>
                    val subscriptionEntity = resultObj?.let { SubscriptionEntity.fromMap(it) }
                    // fromMap may return null, and then nothing is posted and observers keep the
                    // previous subscription. postValue can be called from any thread and delivers
                    // on the main thread; if two values are posted before delivery, only the later
                    // one reaches observers.
                    if (subscriptionEntity != null) {
                        (server.subscription as MutableLiveData<Any>).postValue(subscriptionEntity)
                    } else {
                        Log.e("ServerImpl", "Invalid subscription data")
                    }
                } else {
                    // Only INTERNAL gets its own message here and every other code shares the
                    // generic log. No state is posted on failure, so subscription keeps its last
                    // value.
                    when (server.getErrorCode(task.exception)) {
                        ServerImpl.ErrorCode.INTERNAL -> {
                            Log.e("ServerImpl", "Subscription server error")
                        }
                        else -> {
                            Log.e("ServerImpl", "Unknown error during subscription status update")
                        }
                    }
                }
            }

            //check instance ids
            2 -> {
                server.onTaskCompleted()
                if (task.isSuccessful) {
                    Log.i("ServerImpl", "Checking registered devices successful")
                    val taskResult: HttpsCallableResult? = task.result
                    val result: Any? = taskResult?.data
                    val resultObj: Map<String, Any>? = result as? Map<String, Any>
                    if (resultObj != null) {
                        // On a map reply the state returns to Idle and the flag is read from the
                        // reply's alreadyRegisteredInDifferentDevices key.
                        server.registeredDevicesState.postValue(UiState.Idle.INSTANCE)
                        server.registeredInOtherDevices.postValue(resultObj["alreadyRegisteredInDifferentDevices"] as Boolean)
                    } else {
                        // A reply that is not a map still posts a state, here an Error, and leaves
                        // registeredInOtherDevices unchanged.
                        server.registeredDevicesState.postValue(UiState.Error("Invalid function"))
                        Log.e("ServerImpl", "Invalid function")
                    }
                } else {
                    // Both failure paths post an Error carrying the same text they log, so
                    // registeredDevicesState gets a value on every outcome of this call.
                    when (server.getErrorCode(task.exception)) {
                        ServerImpl.ErrorCode.INTERNAL -> {
                            val message = "Server/connection error"
                            server.registeredDevicesState.postValue(UiState.Error(message))
                            Log.e("ServerImpl", message)
                        }
                        else -> {
                            val message = "Unknown error during checking registered devices"
                            server.registeredDevicesState.postValue(UiState.Error(message))
                            Log.e("ServerImpl", message)
                        }
                    }
                }
            }

            //transfer subscription
            4 -> {
                server.onTaskCompleted()
                if (task.isSuccessful) {
                    Log.i("ServerImpl", "Subscription transfer successful")
                    val taskResult: HttpsCallableResult? = task.result
                    val result = taskResult?.data
                    val resultObj = result as? Map<*, *>
                    // Same parsing as mode 3: a transferred subscription replaces the value in
                    // server.subscription exactly as a validated one does.
                    val subscriptionEntity = resultObj?.let { SubscriptionEntity.fromMap(it) }
                    if (subscriptionEntity != null) {
                        (server.subscription as MutableLiveData<Any>).postValue(subscriptionEntity)
                    } else {
                        Log.e("ServerImpl", "Invalid subscription transfer data")
                    }
                } else {
                    // Transfer is the only mode that tells INVALID_ARGUMENT apart; like mode 3, it
                    // only logs on failure and posts nothing.
                    when (server.getErrorCode(task.exception)) {
                        ServerImpl.ErrorCode.INTERNAL -> {
                            Log.e("ServerImpl", "Subscription transfer server error")
                        }
                        ServerImpl.ErrorCode.INVALID_ARGUMENT -> {
                            Log.e("ServerImpl", "Invalid SKU or purchase token during transfer")
                        }
                        else -> {
                            Log.e("ServerImpl", "Unknown error during subscription transfer")
                        }
                    }
                }
            }

            //save user info
            5 -> {
                server.onTaskCompleted()
                // Modes 5, 1 and 0 only log the outcome; the reply data is not read and no state
                // is posted.
                if (task.isSuccessful) {
                    Log.d("ServerImpl", "User info saved")
                } else {
                    Log.e("ServerImpl", "Unknown error during saving user info")
                }
            }

            //Instance Id registered
            1 -> {
                server.onTaskCompleted()
                if (task.isSuccessful) {
                    Log.d("ServerImpl", "Instance ID registration successful")
                } else {
                    Log.e("ServerImpl", "Unknown error during Instance ID registration")
                }
            }

            //Instance Id un-registered
            0 -> {
                server.onTaskCompleted()
                if (task.isSuccessful) {
                    Log.d("ServerImpl", "Instance ID un-registration successful")
                } else {
                    Log.e("ServerImpl", "Unknown error during Instance ID un-registration")
                }
            }

            //verify IID
            else -> {
                server.onTaskCompleted()
                if (task.isSuccessful) {
                    Log.i("ServerImpl", "Verifying instance id successful")
                    val taskResult: HttpsCallableResult? = task.result
                    val result: Any? = taskResult?.data
                    val resultObj: Map<String, Any>? = result as? Map<String, Any>
                    if (resultObj != null) {
                        // Mirrors mode 2, with instanceIdState as the state and the reply's
                        // verified key as the flag posted to instanceIdVerified.
                        server.instanceIdState.postValue(UiState.Idle.INSTANCE)
                        server.instanceIdVerified.postValue(resultObj["verified"] as Boolean)
                    } else {
                        server.instanceIdState.postValue(UiState.Error("Invalid function"))
                        Log.e("ServerImpl", "Invalid function")
                    }
                } else {
                    // Unlike the other branches, FAILED_PRECONDITION is reported as Unauthorized
                    // access, and that case posts its Error without logging.
                    when (server.getErrorCode(task.exception)) {
                        ServerImpl.ErrorCode.INTERNAL -> {
                            server.instanceIdState.postValue(UiState.Error("Server/connection error"))
                            Log.e("ServerImpl", "Server/connection error")
                        }
                        ServerImpl.ErrorCode.FAILED_PRECONDITION -> {
                            server.instanceIdState.postValue(UiState.Error("Unauthorized access"))
                        }
                        else -> {
                            // Any other code still posts an Error, so instanceIdState gets a value
                            // on every outcome. The extra lines log the mapped code and the raw
                            // exception.
                            server.instanceIdState.postValue(
                                UiState.Error("Unknown error during verifying instance id")
                            )
                            Log.e("ServerImpl", "TEST0B " + server.getErrorCode(task.exception))
                            Log.e("ServerImpl", "TEST0C " + task.exception)
                            Log.e("ServerImpl", "Unknown error during subscription status update")
                        }
                    }
                }
            }
        }
    }

}
