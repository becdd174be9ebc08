package analytics

// The request bodies api.BackendApi declares for its analytics calls (no caller sets members on them).

class TemplatePayload

class ExportPayload

class ShapePayload

class AnalyticsPayload

class EditPayload

class SessionPayload

class ColorPayload
