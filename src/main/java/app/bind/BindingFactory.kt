package app.bind

import model.Element

interface BindingFactory {
    /**
     * Takes a non-null element and returns a non-null Binding for it.
     */
    fun create(source: Element): Binding
}
