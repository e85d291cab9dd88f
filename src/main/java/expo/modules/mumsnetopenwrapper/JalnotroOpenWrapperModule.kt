/*
 * Registers a native view for JavaScript under the module name, copying string props onto the
 * view's fields and declaring the onAdReceived event.
 */
package expo.modules.mumsnetopenwrapper

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.views.decorators.UseCSSProps

class JalnotroOpenWrapperModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("JalnotroOpenWrapper")

    View(JalnotroOpenWrapperView::class) {
      UseCSSProps()
      Prop("openWrapAdUnitID") { view: JalnotroOpenWrapperView, id: String -> view.openWrapAdUnitID = id }
      Prop("gamAdUnitID") { view: JalnotroOpenWrapperView, id: String -> view.gamAdUnitID = id }
      Prop("adType") { view: JalnotroOpenWrapperView, t: String -> view.adType = t }
      // Setting targeting also starts a banner load, which uses whatever ad unit IDs and ad type
      // the view already holds at that moment.
      Prop("customTargeting") { view: JalnotroOpenWrapperView, targeting: Map<String, String> ->
        view.customTargeting = targeting
        view.loadBannerAd()
      }
      Events("onAdReceived")
    }
  }
}
