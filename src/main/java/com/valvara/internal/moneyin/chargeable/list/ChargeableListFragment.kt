/*
 * Shows a list of chargeable items that belong to a hosting owner, together with a title, an add
 * button and an empty-state label whose texts are built from a type name. onInflate reads that
 * name from XML attributes. onAttach gets the owner from the host context, and the presenter is
 * injected lazily with this fragment and that owner. onItemsChanged pulls the owner's items and
 * hands them to the presenter, which calls back into updateItems and setEmptyLabelVisible. Row
 * clicks and add-button clicks go back to the owner, and the View properties the presenter reads
 * are forwarded from the owner.
 */
package com.valvara.internal.moneyin.chargeable.list

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.valvara.internal.libcommonui.BaseFragment
import com.valvara.internal.libcommonui.OverviewListDividerItemDecoration
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter.ChargeableItemsOwner
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter.ChargeableItemsOwnerFactory

import java.util.Locale

import kotlinx.android.synthetic.main.fragment_chargeable_list.*

import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * Generates a fragment with a list of chargeable items.
 */
class ChargeableListFragment : BaseFragment(), KoinComponent, ChargeableListPresenter.View {

    /**
     * The list of chargeable items.
     */
    private var items = emptyList<ChargeableItem>()

    /**
     * The presenter for the Fragment.
     */
    private val presenter: ChargeableListPresenter by inject { parametersOf(this, owner) }

    /**
     * The adapter for the recycler view.
     */
    private val adapter = ChargeableListAdapter()

    /**
     * The owner of the fragment.
     */
    private lateinit var owner: ChargeableItemsOwner

    /**
     * The chargeable type name.
     */
    var chargeableTypeName = ""
        set(value) {
            field = value

            // The synthetic view references below exist only once the layout is inflated, so
            // before that the new name is only stored and onViewCreated applies it later.
            if (view != null) {
                setupChargeableTypeText()
            }
        }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)

        // This lets the type name be set from the fragment's XML tag; it runs before onAttach and
        // before any view exists.
        context.obtainStyledAttributes(attrs, R.styleable.ChargeableListFragment).run {
            chargeableTypeName = getText(R.styleable.ChargeableListFragment_chargeableTypeName).toString()

            // The TypedArray has to be recycled, and only after every attribute has been read from
            // it.
            recycle()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement the factory fails fast here rather than later, when the
        // uninitialised lateinit owner is first read.
        val factory = context as? ChargeableItemsOwnerFactory
                ?: throw RuntimeException("${context::class.simpleName} must implement ChargeableItemOwnerFactory interface")
        // The presenter is injected with parametersOf(this, owner), so it must not be touched
        // before this assignment.
        owner = factory.chargeableItemsOwner
    }

    /**
     * A null resource id means this fragment contributes no options menu.
     */
    override val menuResId: Int? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_chargeable_list, container, false)
    }

    private fun setupChargeableTypeText() {
        // Each text uses the name in a different form: for "item", the title gets "Item", the
        // button gets "item" unchanged, and the empty label gets the lower-cased "item" in both of
        // its format slots.
        chargeable_title.text = resources
                .getString(R.string.chargeable_list_title_format, chargeableTypeName.capitalize())
        chargeable_add_button.text = resources
                .getString(R.string.chargeable_list_add_button_format, chargeableTypeName)
        val lowerCaseTypeName = chargeableTypeName.toLowerCase(Locale.getDefault())
        no_chargeable_items_label.text = resources
                .getString(R.string.chargeable_list_empty_format, lowerCaseTypeName, lowerCaseTypeName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()

        // Passing null to the owner stands for adding a new item, as opposed to selecting an
        // existing one.
        chargeable_add_button.setOnClickListener { owner.chargeableItemSelected(null) }

        // This runs after the views exist, which covers a name that was set while the view was
        // still null.
        setupChargeableTypeText()
    }

    /**
     * Reloads the items from the owner and maps them through the presenter.
     */
    fun onItemsChanged() {
        // Items are always re-read from the owner; the presenter updates the empty label at once
        // and fills the list asynchronously.
        items = owner.items
        presenter.mapChargeableItems(items)
    }

    /**
     * These getters read the owner on every access, so the presenter always sees the owner's
     * current values.
     */
    override val country get() = owner.mossCountry

    override val date get() = owner.date

    override val discount get() = owner.discount

    override val currency get() = owner.currency

    override fun updateItems(viewItems: List<ChargeableListViewItem>) {
        adapter.submitList(viewItems)
    }

    override fun setEmptyLabelVisible(visible: Boolean) {
        no_chargeable_items_label.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Sets up the recycler view and its adapter.
     */
    private fun setupRecycler() {
        // Nested scrolling is turned off so that the list scrolls together with its scrolling
        // parent instead of on its own.
        chargeable_items_recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        chargeable_items_recycler.adapter = adapter
        chargeable_items_recycler.isNestedScrollingEnabled = false

        // The divider is drawn at the list divider height in the list divider colour, with a zero
        // first inset and a default-margin second inset.
        chargeable_items_recycler.addItemDecoration(
                OverviewListDividerItemDecoration(
                        resources.getDimensionPixelSize(R.dimen.list_item_divider_height),
                        0,
                        resources.getDimensionPixelSize(R.dimen.default_margin),
                        ContextCompat.getColor(context!!, R.color.list_divider)
                )
        )

        // Row clicks go straight to the owner with the item that was clicked.
        adapter.itemClickListener = owner::chargeableItemSelected
    }

    fun lockAdapter(isLocked: Boolean) {
        // Locking hides the add button and passes the same flag on to the adapter.
        chargeable_add_button.visibility = if (isLocked) View.GONE else View.VISIBLE
        adapter.isLocked = isLocked
    }
}
