/*
 * Picasso's own code that R8 inlined into TordetraApp.onCreate: Picasso.Builder.build() with an
 * OkHttp3Downloader, and Picasso.setSingletonInstance, under renamed names. Kept here as the first
 * commit has it and out of the build (tools/left-out.txt): it calls Picasso's package-private
 * constructor and fields. TordetraApp calls Picasso.Builder and setSingletonInstance in its place.
 */
package io.mivalin.android.tordetra;

final class TordetraAppLibraryCode {
    void installPicasso(Context applicationContext, c0_2 client) {
        m_2 downloader = new m_2(client);
        e_2 cache = new e_2(applicationContext);
        x6.f_2 service = new x6.f_2();
        n_2.e_2 transformer = n_2.e_2.a;
        x6.g_2 stats = new x6.g_2(cache);
        com.squareup.picasso.f_2 dispatcher =
            new com.squareup.picasso.f_2(applicationContext, service, n_2.n, downloader, cache, stats);
        n_2 picasso = new n_2(applicationContext, dispatcher, cache, null, transformer, null, stats, null, false, false);
        // Locked on n_2.class so two installs cannot race; if n_2.o is already set, the
        // IllegalStateException ends onCreate before appContainer is created.
        synchronized (n_2.class) {
            if (n_2.o != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            n_2.o = picasso;
        }
    }
}
