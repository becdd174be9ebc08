package templates

import app.postmodel.TemplateModel2

/** Host of the template lists (home and templates tabs). */
interface TemplatesListener {
    fun onTemplateSelected(template: TemplateModel2)
}
