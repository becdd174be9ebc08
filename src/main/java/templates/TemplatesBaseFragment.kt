package templates

import androidx.fragment.app.Fragment

/** Hilt base of TemplatesFragment. It has nothing to inject; its view models come from the activity's Hilt factory. */
abstract class TemplatesBaseFragment : Fragment()
