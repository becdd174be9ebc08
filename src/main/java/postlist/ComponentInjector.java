package postlist;

public interface ComponentInjector {
    /**
     * 프래그먼트의 필드를 주입한다.
     */
    void inject(PostComponent carrierActivity);
}
