// Replacement for materialdrawer-kt (only an AndroidX build is served): the drawer DSL this app uses, handed on to materialdrawer's DrawerBuilder.
package co.zsmb.materialdrawerkt.builders

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/** Builds and attaches a drawer to this activity. */
fun Activity.drawer(setup: DrawerBuilderKt.() -> Unit): Drawer = DrawerBuilderKt(this).apply(setup).build()

class DrawerBuilderKt(activity: Activity) {
    private val builder = DrawerBuilder().withActivity(activity)
    private val items = mutableListOf<IDrawerItem<*, *>>()

    var toolbar: Toolbar? = null
        set(value) {
            field = value
            value?.let { builder.withToolbar(it) }
        }

    var stickyHeaderRes: Int = 0
        set(value) {
            field = value
            builder.withStickyHeader(value)
        }

    var stickyHeaderShadow: Boolean = true
        set(value) {
            field = value
            builder.withStickyHeaderShadow(value)
        }

    var closeOnClick: Boolean = true
        set(value) {
            field = value
            builder.withCloseOnClick(value)
        }

    fun attachItem(item: IDrawerItem<*, *>) {
        items.add(item)
    }

    fun build(): Drawer = builder.addDrawerItems(*items.toTypedArray()).build()
}
