/*
 * Holds direct references to the widgets of the fragment_chargeable_item layout, so callers reach
 * each widget through a field instead of looking it up again. Either inflate overload builds the
 * view tree and passes its top view to bind. bind finds all twenty-one required child views by id
 * and hands them, with the root, to the private constructor, which only stores them. If any lookup
 * returns null, bind throws instead of returning a partly filled object, so every public field of
 * a returned instance is non-null. The root must be a ConstraintLayout, because bind casts it to
 * that type.
 */
package com.valvara.internal.moneyin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvara.internal.form.Form;
import com.valvara.internal.form.FormCategorySelector;
import com.valvara.internal.form.FormChargeableTypeSelector;
import com.valvara.internal.form.FormCheckbox;
import com.valvara.internal.form.FormEditText;
import com.valvara.internal.form.FormInfoBanner;
import com.valvara.internal.form.FormSalesTaxRateSelector;
import com.valvara.internal.form.amount.FormAmount;
import com.valvara.internal.form.customsuffix.FormSuffixedDecimalEditText;
import com.valvara.internal.form.priceitem.FormSelectPriceItem;
import com.valvara.internal.form.stock.FormSelectStock;
import com.valvara.internal.form.time.FormQuantity;
import com.valvara.internal.moneyin.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * the fields are final, so each instance keeps the same views for its whole life.
 */
public final class FragmentChargeableItemBinding implements ViewBinding {
  /**
   * Top of the inflated tree, the same object bind received; it is private and reached through
   * getRoot, which narrows the ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found with findViewById on the root, so it is the root or one of its descendants; like every
   * field below, it is set once in the constructor and never reassigned.
   */
  @NonNull
  public final ConstraintLayout chargeableButtonsLayout;

  @NonNull
  public final LinearLayout chargeableFormContainer;

  @NonNull
  public final Button chargeableItemAdd;

  @NonNull
  public final Button chargeableItemAddAndAnother;

  @NonNull
  public final FormCheckbox chargeableItemAddPriceListCheckbox;

  @NonNull
  public final FormCategorySelector chargeableItemCategorySelector;

  /**
   * First of two FormSuffixedDecimalEditText fields; the other is
   * chargeableItemSecondCustomTaxRate, and each is found by its own id, so bind fails if either
   * one is absent.
   */
  @NonNull
  public final FormSuffixedDecimalEditText chargeableItemCustomTaxRate;

  @NonNull
  public final Button chargeableItemDelete;

  @NonNull
  public final FormEditText chargeableItemDescription;

  /**
   * A Form view looked up separately from the LinearLayout in chargeableFormContainer; bind
   * requires both to be present.
   */
  @NonNull
  public final Form chargeableItemForm;

  @NonNull
  public final FormInfoBanner chargeableItemInfoBanner;

  @NonNull
  public final FormEditText chargeableItemPriceListName;

  @NonNull
  public final FormQuantity chargeableItemQuantity;

  /**
   * First of two FormSalesTaxRateSelector fields; the second, chargeableItemSecondSalesTaxRate,
   * has its own id and its own null check in bind.
   */
  @NonNull
  public final FormSalesTaxRateSelector chargeableItemSalesTaxRate;

  @NonNull
  public final FormSuffixedDecimalEditText chargeableItemSecondCustomTaxRate;

  @NonNull
  public final FormSalesTaxRateSelector chargeableItemSecondSalesTaxRate;

  @NonNull
  public final FormChargeableTypeSelector chargeableItemTypeSelector;

  @NonNull
  public final FormAmount chargeableItemUnitPrice;

  @NonNull
  public final FormSelectPriceItem chargeablePriceItemSelector;

  @NonNull
  public final FormSelectStock chargeableStockItemSelector;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Stores the references and does no checks of its own; it relies on bind having rejected every
   * null before calling it.
   */
  private FragmentChargeableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chargeableButtonsLayout,
      @NonNull LinearLayout chargeableFormContainer, @NonNull Button chargeableItemAdd,
      @NonNull Button chargeableItemAddAndAnother,
      @NonNull FormCheckbox chargeableItemAddPriceListCheckbox,
      @NonNull FormCategorySelector chargeableItemCategorySelector,
      @NonNull FormSuffixedDecimalEditText chargeableItemCustomTaxRate,
      @NonNull Button chargeableItemDelete, @NonNull FormEditText chargeableItemDescription,
      @NonNull Form chargeableItemForm, @NonNull FormInfoBanner chargeableItemInfoBanner,
      @NonNull FormEditText chargeableItemPriceListName,
      @NonNull FormQuantity chargeableItemQuantity,
      @NonNull FormSalesTaxRateSelector chargeableItemSalesTaxRate,
      @NonNull FormSuffixedDecimalEditText chargeableItemSecondCustomTaxRate,
      @NonNull FormSalesTaxRateSelector chargeableItemSecondSalesTaxRate,
      @NonNull FormChargeableTypeSelector chargeableItemTypeSelector,
      @NonNull FormAmount chargeableItemUnitPrice,
      @NonNull FormSelectPriceItem chargeablePriceItemSelector,
      @NonNull FormSelectStock chargeableStockItemSelector, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.chargeableButtonsLayout = chargeableButtonsLayout;
    this.chargeableFormContainer = chargeableFormContainer;
    this.chargeableItemAdd = chargeableItemAdd;
    this.chargeableItemAddAndAnother = chargeableItemAddAndAnother;
    this.chargeableItemAddPriceListCheckbox = chargeableItemAddPriceListCheckbox;
    this.chargeableItemCategorySelector = chargeableItemCategorySelector;
    this.chargeableItemCustomTaxRate = chargeableItemCustomTaxRate;
    this.chargeableItemDelete = chargeableItemDelete;
    this.chargeableItemDescription = chargeableItemDescription;
    this.chargeableItemForm = chargeableItemForm;
    this.chargeableItemInfoBanner = chargeableItemInfoBanner;
    this.chargeableItemPriceListName = chargeableItemPriceListName;
    this.chargeableItemQuantity = chargeableItemQuantity;
    this.chargeableItemSalesTaxRate = chargeableItemSalesTaxRate;
    this.chargeableItemSecondCustomTaxRate = chargeableItemSecondCustomTaxRate;
    this.chargeableItemSecondSalesTaxRate = chargeableItemSecondSalesTaxRate;
    this.chargeableItemTypeSelector = chargeableItemTypeSelector;
    this.chargeableItemUnitPrice = chargeableItemUnitPrice;
    this.chargeablePriceItemSelector = chargeablePriceItemSelector;
    this.chargeableStockItemSelector = chargeableStockItemSelector;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentChargeableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. The parent is still
    // passed so that the root gets layout parameters suited to that container. Attaching through
    // inflate would return the parent instead of the layout's own top view, and bind would then
    // cast the wrong object.
    View root = inflater.inflate(R.layout.fragment_chargeable_item, parent, false);
    // attachToParent set to true with a null parent fails at addView with a NullPointerException,
    // so callers that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has been attached, so if a required view is missing, the exception
    // is thrown while the root already belongs to parent.
    return bind(root);
  }

  /**
   * Looks up each view on rootView and its descendants in a fixed order and stops at the first one
   * that is absent. For example, if both chargeable_item_add and scroll_view are missing, id holds
   * chargeable_item_add when the block is left, and that is the view named in the exception.
   */
  @NonNull
  public static FragmentChargeableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup, so at a break it still holds the id that was just
      // searched for; that is the value the code after the block reports.
      id = R.id.chargeable_buttons_layout;
      ConstraintLayout chargeableButtonsLayout = rootView.findViewById(id);
      if (chargeableButtonsLayout == null) {
        break missingId;
      }

      id = R.id.chargeable_form_container;
      LinearLayout chargeableFormContainer = rootView.findViewById(id);
      if (chargeableFormContainer == null) {
        break missingId;
      }

      id = R.id.chargeable_item_add;
      Button chargeableItemAdd = rootView.findViewById(id);
      if (chargeableItemAdd == null) {
        break missingId;
      }

      id = R.id.chargeable_item_add_and_another;
      Button chargeableItemAddAndAnother = rootView.findViewById(id);
      if (chargeableItemAddAndAnother == null) {
        break missingId;
      }

      id = R.id.chargeable_item_add_price_list_checkbox;
      FormCheckbox chargeableItemAddPriceListCheckbox = rootView.findViewById(id);
      if (chargeableItemAddPriceListCheckbox == null) {
        break missingId;
      }

      id = R.id.chargeable_item_category_selector;
      FormCategorySelector chargeableItemCategorySelector = rootView.findViewById(id);
      if (chargeableItemCategorySelector == null) {
        break missingId;
      }

      id = R.id.chargeable_item_custom_tax_rate;
      FormSuffixedDecimalEditText chargeableItemCustomTaxRate = rootView.findViewById(id);
      if (chargeableItemCustomTaxRate == null) {
        break missingId;
      }

      id = R.id.chargeable_item_delete;
      Button chargeableItemDelete = rootView.findViewById(id);
      if (chargeableItemDelete == null) {
        break missingId;
      }

      id = R.id.chargeable_item_description;
      FormEditText chargeableItemDescription = rootView.findViewById(id);
      if (chargeableItemDescription == null) {
        break missingId;
      }

      id = R.id.chargeable_item_form;
      Form chargeableItemForm = rootView.findViewById(id);
      if (chargeableItemForm == null) {
        break missingId;
      }

      id = R.id.chargeable_item_info_banner;
      FormInfoBanner chargeableItemInfoBanner = rootView.findViewById(id);
      if (chargeableItemInfoBanner == null) {
        break missingId;
      }

      id = R.id.chargeable_item_price_list_name;
      FormEditText chargeableItemPriceListName = rootView.findViewById(id);
      if (chargeableItemPriceListName == null) {
        break missingId;
      }

      id = R.id.chargeable_item_quantity;
      FormQuantity chargeableItemQuantity = rootView.findViewById(id);
      if (chargeableItemQuantity == null) {
        break missingId;
      }

      id = R.id.chargeable_item_sales_tax_rate;
      FormSalesTaxRateSelector chargeableItemSalesTaxRate = rootView.findViewById(id);
      if (chargeableItemSalesTaxRate == null) {
        break missingId;
      }

      id = R.id.chargeable_item_second_custom_tax_rate;
      FormSuffixedDecimalEditText chargeableItemSecondCustomTaxRate = rootView.findViewById(id);
      if (chargeableItemSecondCustomTaxRate == null) {
        break missingId;
      }

      id = R.id.chargeable_item_second_sales_tax_rate;
      FormSalesTaxRateSelector chargeableItemSecondSalesTaxRate = rootView.findViewById(id);
      if (chargeableItemSecondSalesTaxRate == null) {
        break missingId;
      }

      id = R.id.chargeable_item_type_selector;
      FormChargeableTypeSelector chargeableItemTypeSelector = rootView.findViewById(id);
      if (chargeableItemTypeSelector == null) {
        break missingId;
      }

      id = R.id.chargeable_item_unit_price;
      FormAmount chargeableItemUnitPrice = rootView.findViewById(id);
      if (chargeableItemUnitPrice == null) {
        break missingId;
      }

      id = R.id.chargeable_price_item_selector;
      FormSelectPriceItem chargeablePriceItemSelector = rootView.findViewById(id);
      if (chargeablePriceItemSelector == null) {
        break missingId;
      }

      id = R.id.chargeable_stock_item_selector;
      FormSelectStock chargeableStockItemSelector = rootView.findViewById(id);
      if (chargeableStockItemSelector == null) {
        break missingId;
      }

      // Last lookup; if scroll_view alone is missing, every earlier view was found, yet no
      // instance is returned.
      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, and nothing earlier checks this.
      return new FragmentChargeableItemBinding((ConstraintLayout) rootView, chargeableButtonsLayout,
          chargeableFormContainer, chargeableItemAdd, chargeableItemAddAndAnother,
          chargeableItemAddPriceListCheckbox, chargeableItemCategorySelector,
          chargeableItemCustomTaxRate, chargeableItemDelete, chargeableItemDescription,
          chargeableItemForm, chargeableItemInfoBanner, chargeableItemPriceListName,
          chargeableItemQuantity, chargeableItemSalesTaxRate, chargeableItemSecondCustomTaxRate,
          chargeableItemSecondSalesTaxRate, chargeableItemTypeSelector, chargeableItemUnitPrice,
          chargeablePriceItemSelector, chargeableStockItemSelector, scrollView);
    }
    // Turns the numeric id into its full resource name for the message. The local variable may
    // share the name missingId with the label because Java keeps labels and variables in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so no caller of bind or of either inflate overload ever
    // gets an instance with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
