package analytics

// The analytics events the data repository posts through api.ContentApi (user and account where it sets them).

class PreviewTemplateEvent {
    var user: String? = null
    var account: String? = null
}

class ViewTemplateEvent {
    var user: String? = null
    var account: String? = null
}

class DownloadTemplateEvent {
    var user: String? = null
    var account: String? = null
}

class CreateNewPostFromTemplateEvent {
    var user: String? = null
    var account: String? = null
}

class CreateNewPostEvent

class InitiateSubscriptionProcessEvent

class InitiateTransferPurchaseEvent
