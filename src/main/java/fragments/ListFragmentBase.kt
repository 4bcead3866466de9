/*
 * Reads one database node once and shows its items in a GridView through hooks: path picks the
 * reference, read turns the snapshot into items, label or adapter shape the cells, onItemClick
 * handles a tap. Adapter and click handler index the same items list by position.
 */
package fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.ListAdapter

import androidx.fragment.app.Fragment

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Shows the items under one database node in a grid (one column makes a list).
 */
abstract class ListFragmentBase<T : Any>(
    val node: String,
    val type: Class<T>,
    val columns: Int = 1
) : Fragment() {
    val items = ArrayList<T>()

    abstract fun onItemClick(item: T)

    open fun path() = node

    /**
     * Default read makes one item per child; children whose value is null are skipped by
     * mapNotNull.
     */
    open fun read(snapshot: DataSnapshot): List<T> = snapshot.children.mapNotNull { it.getValue(type) }

    open fun label(item: T) = item.toString()

    open fun adapter(context: Context): ListAdapter =
        ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map { label(it) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = GridView(inflater.context)
        grid.numColumns = columns
        grid.horizontalSpacing = 8
        grid.verticalSpacing = 8
        grid.setOnItemClickListener { _, _, position, _ -> onItemClick(items[position]) }
        // A single-value read: later changes in the database do not reach the grid.
        FirebaseDatabase.getInstance().getReference(path()).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Cleared first because the list lives on the fragment and outlives the view: a
                // rebuilt view adds a new listener, and appending would duplicate every item.
                items.clear()
                items.addAll(read(snapshot))
                grid.adapter = adapter(grid.context)
            }

            override fun onCancelled(error: DatabaseError) {
                // On failure the grid stays empty; only a warning is logged.
                Log.w("ListFragmentBase", "${path()}: $error")
            }
        })
        return grid
    }
}
