/*
 * Mutable holder of a name, icon, URL and type; toString yields only the name.
 */
package main.sam.com.marathishayari.models

class AppIconModel(var name: String, var icon: String, var httpUrl: String, var type: Int) {

    override fun toString(): String {
        return name
    }
}
