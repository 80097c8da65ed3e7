/*
 * Supplies the given fragment unchanged wherever a fragment-producing function is expected.
 */
package com.valmerix.ui

import androidx.fragment.app.Fragment

class AnalysisFragNewKotFragmentProducer(
  private val fragment: Fragment,
) : Function0<Fragment> {
  override fun `invoke`(): Fragment = this.fragment
}
