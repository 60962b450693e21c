// Replacement for materialdrawer-kt (only an AndroidX build is served): primary and secondary items of the drawer DSL, handed on to materialdrawer's items.
package co.zsmb.materialdrawerkt.draweritems.badgeable

import android.view.View
import co.zsmb.materialdrawerkt.builders.DrawerBuilderKt
import com.mikepenz.materialdrawer.model.BaseDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem

fun DrawerBuilderKt.primaryItem(nameRes: Int, setup: DrawerItemKt<PrimaryDrawerItem>.() -> Unit = {}): PrimaryDrawerItem =
        DrawerItemKt(PrimaryDrawerItem().withName(nameRes)).apply(setup).item.also { attachItem(it) }

fun DrawerBuilderKt.secondaryItem(nameRes: Int, setup: DrawerItemKt<SecondaryDrawerItem>.() -> Unit = {}): SecondaryDrawerItem =
        DrawerItemKt(SecondaryDrawerItem().withName(nameRes)).apply(setup).item.also { attachItem(it) }

class DrawerItemKt<T : BaseDrawerItem<T, *>>(val item: T) {
    var icon: Int = 0
        set(value) {
            field = value
            item.withIcon(value)
        }

    var iconTintingEnabled: Boolean = false
        set(value) {
            field = value
            item.withIconTintingEnabled(value)
        }

    var selectable: Boolean = true
        set(value) {
            field = value
            item.withSelectable(value)
        }

    /** The handler's true marks the click as consumed, so the drawer does not close by itself. */
    fun onClick(handler: (view: View?) -> Boolean) {
        item.withOnDrawerItemClickListener { view, _, _ -> handler(view) }
    }
}
