// Replacement for materialdrawer-kt (only an AndroidX build is served): the divider of the drawer DSL, handed on to materialdrawer's DividerDrawerItem.
package co.zsmb.materialdrawerkt.draweritems

import co.zsmb.materialdrawerkt.builders.DrawerBuilderKt
import com.mikepenz.materialdrawer.model.DividerDrawerItem

fun DrawerBuilderKt.divider(setup: DividerDrawerItem.() -> Unit = {}): DividerDrawerItem =
        DividerDrawerItem().apply(setup).also { attachItem(it) }
