package app.subscription

import android.util.Log

import androidx.lifecycle.f0_2

import app.state.UiState

import b6.k_2

import e4.d_2
import e4.i_2

import model.SubscriptionEntity

class ServerTaskCallback(
    val server: ServerImpl,
    val mode: Int
) : d_2<k_2> {
    override fun b(task: i_2<k_2>) {
        when (mode) {

            //validate subscription
            3 -> {
                server.onTaskCompleted()
                if (task.t()) {
                    Log.i("ServerImpl", "Subscription status update successful")
                    val taskResult: k_2? = task.p()
                    val result = taskResult?.a
                    val resultObj = result as? Map<*, *>
                    val subscriptionEntity = resultObj?.let { SubscriptionEntity.fromMap(it) }
                    if (subscriptionEntity != null) {
                        (server.subscription as f0_2<Any>).j(subscriptionEntity)
                    } else {
                        Log.e("ServerImpl", "Invalid subscription data")
                    }
                } else {
                    when (server.getErrorCode(task.o())) {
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
                if (task.t()) {
                    Log.i("ServerImpl", "Checking registered devices successful")
                    val taskResult: k_2? = task.p()
                    val result: Any? = taskResult?.a
                    val resultObj: Map<String, Any>? = result as? Map<String, Any>
                    if (resultObj != null) {
                        server.registeredDevicesState.j(UiState.Idle.instance)
                        server.registeredInOtherDevices.j(resultObj["alreadyRegisteredInDifferentDevices"] as Boolean)
                    } else {
                        server.registeredDevicesState.j(UiState.ErrorState("Invalid function"))
                        Log.e("ServerImpl", "Invalid function")
                    }
                } else {
                    when (server.getErrorCode(task.o())) {
                        ServerImpl.ErrorCode.INTERNAL -> {
                            val message = "Server/connection error"
                            server.registeredDevicesState.j(UiState.ErrorState(message))
                            Log.e("ServerImpl", message)
                        }
                        else -> {
                            val message = "Unknown error during checking registered devices"
                            server.registeredDevicesState.j(UiState.ErrorState(message))
                            Log.e("ServerImpl", message)
                        }
                    }
                }
            }

            //transfer subscription
            4 -> {
                server.onTaskCompleted()
                if (task.t()) {
                    Log.i("ServerImpl", "Subscription transfer successful")
                    val taskResult: k_2? = task.p()
                    val result = taskResult?.a
                    val resultObj = result as? Map<*, *>
                    val subscriptionEntity = resultObj?.let { SubscriptionEntity.fromMap(it) }
                    if (subscriptionEntity != null) {
                        (server.subscription as f0_2<Any>).j(subscriptionEntity)
                    } else {
                        Log.e("ServerImpl", "Invalid subscription transfer data")
                    }
                } else {
                    when (server.getErrorCode(task.o())) {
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
                if (task.t()) {
                    Log.d("ServerImpl", "User info saved")
                } else {
                    Log.e("ServerImpl", "Unknown error during saving user info")
                }
            }

            //Instance Id registered
            1 -> {
                server.onTaskCompleted()
                if (task.t()) {
                    Log.d("ServerImpl", "Instance ID registration successful")
                } else {
                    Log.e("ServerImpl", "Unknown error during Instance ID registration")
                }
            }

            //Instance Id un-registered
            0 -> {
                server.onTaskCompleted()
                if (task.t()) {
                    Log.d("ServerImpl", "Instance ID un-registration successful")
                } else {
                    Log.e("ServerImpl", "Unknown error during Instance ID un-registration")
                }
            }

            //verify IID
            else -> {
                server.onTaskCompleted()
                if (task.t()) {
                    Log.i("ServerImpl", "Verifying instance id successful")
                    val taskResult: k_2? = task.p()
                    val result: Any? = taskResult?.a
                    val resultObj: Map<String, Any>? = result as? Map<String, Any>
                    if (resultObj != null) {
                        server.instanceIdState.j(UiState.Idle.instance)
                        server.instanceIdVerified.j(resultObj["verified"] as Boolean)
                    } else {
                        server.instanceIdState.j(UiState.ErrorState("Invalid function"))
                        Log.e("ServerImpl", "Invalid function")
                    }
                } else {
                    when (server.getErrorCode(task.o())) {
                        ServerImpl.ErrorCode.INTERNAL -> {
                            server.instanceIdState.j(UiState.ErrorState("Server/connection error"))
                            Log.e("ServerImpl", "Server/connection error")
                        }
                        ServerImpl.ErrorCode.FAILED_PRECONDITION -> {
                            server.instanceIdState.j(UiState.ErrorState("Unauthorized access"))
                        }
                        else -> {
                            server.instanceIdState.j(
                                UiState.ErrorState("Unknown error during verifying instance id")
                            )
                            Log.e("ServerImpl", "TEST0B " + server.getErrorCode(task.o()))
                            Log.e("ServerImpl", "TEST0C " + task.o())
                            Log.e("ServerImpl", "Unknown error during subscription status update")
                        }
                    }
                }
            }
        }
    }

}
