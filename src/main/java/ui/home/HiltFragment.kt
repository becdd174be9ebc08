package ui.home

import androidx.fragment.app.Fragment

/** Hilt base of HomeFragment. It has nothing to inject; its view models come from the activity's Hilt factory. */
abstract class HiltFragment : Fragment()
