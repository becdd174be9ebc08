/*
 * The parts of b6/d_2.kt and app/room/SignOutRunnable.kt that are library code, not the app's:
 * R8 merged these lambdas of closed libraries into the app's shared classes. They are kept here,
 * as the first commit has them, and stay out of the build (tools/left-out.txt): they need
 * internals of libraries that no registry serves (firebase-functions' FirebaseFunctions,
 * HttpsCallableOptions and HttpsCallableContext; Room's private InvalidationTracker fields;
 * ProviderInstaller's and Firebase Installations' private tasks). Nothing in the app constructs
 * them; the stand-in client in stubs/com/google/firebase/functions makes the callable call.
 */
package b6

// ---- b6/d_2.kt, branch 0: firebase-functions' call continuation ----
    /**
     * Request branch: the slots hold the functions object, the function name, the payload and the
     * options whose a value feeds both timeouts.
     */
    constructor(functions: f_2, functionName: String, data: Any?, httpsCallableOptions: i_2) {
        this.branch = 0
        this.ownerRef = functions
        this.contextRef = functionName
        this.dataRef = data
        this.extraRef = httpsCallableOptions
    }

    /**
     * Runs after the preceding task finishes. If that task failed, its exception is wrapped in an
     * already-failed task. Otherwise its result becomes the call context whose a, b and c values
     * fill the optional headers.
     */
    override fun f(task: e4.i_2<Any?>): Any? {
        val functions = ownerRef as f_2
        val name = contextRef as String
        val data = dataRef
        val httpsCallableOptions = extraRef as i_2
        val result: e4.i_2<*>
        if (!task.t()) {
            result = e4.l_2.d(task.o())
        } else {
            val callContext = task.p() as j_2
            // Fails before any URL work if the name is null.
            com.google.android.gms.common.internal.i_2.i(name, "name cannot be null")
            // When origin f is set, it replaces the formatted URL. For origin "O" and name "n" the
            // URL becomes "O/n", and the result of formatting g with e, d and name is not used.
            val urlString = String.format(functions.g, functions.e, functions.d, name)
            val origin: String? = functions.f
            val url = if (origin != null) "$origin/$name"
            else urlString
            val url2: URL
            try {
                url2 = URL(url)
            } catch (e: MalformedURLException) {
                // An unparseable URL is rethrown as IllegalStateException instead of becoming a
                // failed task.
                throw IllegalStateException(e)
            }
            val hashMap = HashMap<String, Any?>()
            // The payload is converted by functions.b and placed under the single key "data",
            // giving a body shaped like {"data": ...}.
            hashMap["data"] = functions.b.g(data)
            val jSONObject = JSONObject(hashMap as Map<*, *>)
            var mediaType: da.a0_2? = da.a0_2.a_2.b("application/json")
            val content = jSONObject.toString()
            // This default charset is kept only when the media type names none, and then the media
            // type is re-parsed with "; charset=utf-8" appended. Otherwise the bytes are encoded
            // in the charset that the media type declares.
            var charset = t9.a_2.b
            if (mediaType != null) {
                val mediaTypeCharset = mediaType.a(null)
                if (mediaTypeCharset == null) {
                    mediaType = da.a0_2.a_2.b("$mediaType; charset=utf-8")
                } else {
                    charset = mediaTypeCharset
                }
            }
            val bytes = content.toByteArray(charset)
            val length = bytes.size
            // Checks that the range from offset 0 to length lies within the byte array before the
            // body is built from it.
            ea.c_2.c(bytes.size.toLong(), 0L, length.toLong())
            val requestBody = da.g0_2(bytes, mediaType, length, 0)
            val builder = da.e0_2.a_2()
            val urlText = url2.toString()
            val urlBuilder = da.y_2.a_2()
            urlBuilder.d(null, urlText)
            builder.g(urlBuilder.a())
            builder.d("POST", requestBody)
            // Each header is added only when its token is present, so a context without tokens
            // still sends the request, just without those headers.
            if (callContext.a != null) {
                builder.b("Authorization", "Bearer " + callContext.a)
            }
            val firebaseInstanceIDToken = callContext.b
            if (firebaseInstanceIDToken != null) {
                builder.b("Firebase-Instance-ID-Token", firebaseInstanceIDToken)
            }
            val appCheckToken = callContext.c
            if (appCheckToken != null) {
                builder.b("X-Firebase-AppCheck", appCheckToken)
            }
            // x and z are both set from the same call, which takes httpsCallableOptions.a with 70.
            // The client built from this builder sends the request.
            val newBuilder = functions.a.a()
            newBuilder.x = ea.c_2.b("timeout", 70L, httpsCallableOptions.a)
            newBuilder.z = ea.c_2.b("timeout", 70L, httpsCallableOptions.a)
            val call = da.c0_2(newBuilder).b(builder.a())
            val taskCompletionSource = e4.j_2<Any?>()
            (call as ha.e_2).m0(com.google.firebase.functions.a_2(functions, taskCompletionSource))
            result = taskCompletionSource.a
        }
        return result
    }

    /**
     * Called with each new LiveData value. The value is cast according to branch: a subscription
     * list for 1, an EditorState otherwise.
     */

// ---- app/room/SignOutRunnable.kt, codes 0 to 3 ----
    constructor(task: l2.h_2) : this(1, task)

    constructor(client: com.google.firebase.installations.a_2) : this(3, client)

            0 -> {
                val notifier = obj as InvalidationTracker
                // Takes the tracker's lock and then the inner object's lock, in that order, so
                // both sets of updates happen while both locks are held.
                synchronized(notifier) {
                    notifier.f = false
                    val buffer = notifier.h
                    synchronized(buffer) {
                        Arrays.fill(
                            buffer.b,
                            false
                        )
                        buffer.d = true
                    }
                }
            }

            1 -> {
                (obj as l2.h_2).d.a(
                    f2.b_2(
                        obj
                    )
                )
            }

            2 -> {
                val context = obj as Context
                val listener = b6.e_2()
                // These checks fail unless a context is given and the call is on the main thread,
                // so this action must be posted to the UI thread.
                Preconditions.checkNotNull(context, "Context must not be null")
                Preconditions.checkMainThread("Must be called on the UI thread")
                a4.b_2(context, listener).execute()
            }

            3 -> {
                val client = obj as com.google.firebase.installations.a_2
                client.b(false)
            }

