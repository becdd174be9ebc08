package postlist;

public interface GridEventListener {
    void onRefresh();

    /**
     * 항목의 선택 상태가 바뀌었을 때 항목 ID와 선택 여부가 전달됨
     */
    void onItemSelectionChanged(String itemId, boolean isSelected);

    /**
     * 선택 모드가 아닐 때 항목을 클릭하면 게시글 ID가 전달됨
     */
    void onItemClicked(int position);

    void onItemDetailsRequested(int position, String itemId, String type);
}
