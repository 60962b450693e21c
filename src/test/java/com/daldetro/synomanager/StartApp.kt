package com.daldetro.synomanager

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn test -Dtest=StartApp`), not part of the suite: starts the NAS
 * stand-in, opens the app from its launcher activity as a user would and writes the screen it
 * reaches to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestCase() {

    @Test
    fun start() {
        val screen = launch()
        repeat(100) { idle(); Thread.sleep(20) }
        val root = screen.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Opened ${screen.javaClass.simpleName} (NAS stand-in on 127.0.0.1:${nas.port}); screen written to target/start.png")
    }
}
