// Stand-in for the minified name of Compose's FontWeight: b is its Companion, a() the bold weight.
package androidx.compose.ui.text.font

class h_2 private constructor() {
    class a_2 internal constructor() {
        @JvmName("a") fun a(): FontWeight = FontWeight.Bold
    }

    companion object {
        @JvmField val b = a_2()
    }
}
