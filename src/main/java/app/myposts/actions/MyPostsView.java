/*
 * Methods a posts screen implements to show its count, loading and empty states.
 */
package app.myposts.actions;

public interface MyPostsView
{
	void showCount(int numPosts);
	void hideLoading();
	void showEmpty();
	void showLoading();
}
