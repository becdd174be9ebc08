// Pending: the verified-user cold start (issue 3). The splash asks FirebaseInstanceId.getInstanceId()
// for the id to verify; that needs Google Play services' instance-id service, which this host does
// not have (MISSING_INSTANCEID_SERVICE), so the check never reaches the stand-in server. This method
// belongs in SplashActivityTest once the host has an instance-id stand-in.
    @Test
    public void coldStartWithVerifiedUserStoredOpensMain() throws Exception {
        Context ctx = SignInTestSupport.firebase();
        String token = SignInTestSupport.idToken("uid-7", "a@example.com");
        Storage.getInstance(ctx).saveDefaultGoogleSignInAccount(SignInTestSupport.account(token, "a@example.com"), GoogleSignInOptions.DEFAULT_SIGN_IN);
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null));
        BuildersKt.runBlocking(Dispatchers.getIO(), (s, c) ->
                TordetraApp.instance.getAppContainer().appRepository.markSignInCompleted(c));
        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
