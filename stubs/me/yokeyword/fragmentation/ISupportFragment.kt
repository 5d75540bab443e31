// Stand-in for Fragmentation (me.yokeyword.fragmentation): the type its fragment helpers take.
package me.yokeyword.fragmentation

/**
 * Implemented by SupportFragment only, so the helpers treat every ISupportFragment as an androidx Fragment.
 */
interface ISupportFragment
