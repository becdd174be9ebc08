package myposts

/** What the My posts tab asks of its host activity. */
interface MyPostsListener {
    fun hideBottomNavigation()
    fun showBottomNavigation()
    fun openPostEditor(postId: Int)
    fun showPremiumOfferDialog()
}
