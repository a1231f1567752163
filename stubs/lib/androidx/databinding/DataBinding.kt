// Stand-in for androidx data binding's runtime (databinding-runtime is not served): inflates a layout
// into the binding class that the call site asks for.
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    /** The stand-in's layouts bind no expressions, so there is nothing to observe. */
    fun setLifecycleOwner(owner: LifecycleOwner?) {}
}

object DataBindingUtil {
    /**
     * Calls T's (View) constructor, whereas the library uses its generated binder mapper.
     */
    inline fun <reified T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T =
        T::class.java.getConstructor(View::class.java).newInstance(inflater.inflate(layoutId, parent, attachToParent))
}
