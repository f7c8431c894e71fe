/*
 * Models the numeric range filters for a warrant screener. Each of the nine subclasses holds two
 * Compose text-field states, one per side of the range, plus the details a screen needs to render
 * and send that filter: a placeholder hint, the allowed decimal places, a pair of bound keys and a
 * localized label from `showString`. A companion `typeString` repeats each instance's `type`, so a
 * filter kind can be matched without an instance. Each companion's `new_` builds an instance with
 * fresh empty fields.
 */
package com.app.market.market.bean

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue

import com.app.base.R
import com.app.base.interfaces.IShowName

/**
 * Being sealed, a `when` over this type can be exhaustive across the nine subclasses without an
 * `else` branch.
 */
sealed class WarrantsInputBean : IShowName {

  /**
   * Always equals the owning subclass's companion `typeString`, so it can be compared against
   * strings from outside the class.
   */
  abstract val type: String
  /**
   * Compose snapshot state, so writing `.value` recomposes any composable that reads it; the left
   * and right fields are separate states and change independently.
   */
  abstract val inputLeft: MutableState<TextFieldValue>
  abstract val inputRight: MutableState<TextFieldValue>
  abstract val hint: String
  /**
   * In every subclass this equals the number of digits after the decimal point in `hint`, for
   * example "0.000" pairs with 3 and "0" pairs with 0.
   */
  abstract val maxPrecision: Int
  /**
   * The two key strings are fixed per subclass and differ only in their Min or Max suffix, such as
   * "strikeMin" and "strikeMax".
   */
  abstract val minTypeString: String
  abstract val maxTypeString: String


  /**
   * Both constructor states default to an empty `TextFieldValue`; a caller may pass existing
   * states to start from earlier input.
   */
  class EffGearing(
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    /**
     * Stores the reference rather than a copy, so `left` and `inputLeft` are the same state object
     * and an edit through either shows in both.
     */
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    /**
     * With `maxPrecision` 0 this is the only filter whose hint has no decimal part.
     */
    override val hint: String = "0"
    override val maxPrecision: Int = 0
    override val minTypeString: String = "effGearingMin"
    override val maxTypeString: String = "effGearingMax"

    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_effGearing)

    /**
     * `typeString` lives in the companion so it can be read from the class itself, with no
     * instance needed.
     */
    companion object {
      val typeString = "EffGearing"
      // The map argument plays no part in the result; the instance is built from the default
      // constructor arguments, so both inputs start empty.
      fun new_(list: SnapshotStateMap<String, List<String>>): EffGearing {
        return EffGearing()
      }
    }
  }

  class ImpliedVolatility(  // 引伸波幅(IV)
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    /**
     * A getter that returns the same literal on each read; it behaves like the stored value in
     * `EffGearing`.
     */
    override val hint: String
      get() = "0.000"
    /**
     * Three decimal places, matching the three zeros after the point in the hint.
     */
    override val maxPrecision = 3
    override val minTypeString = "ivMin"
    override val maxTypeString = "ivMax"

    /**
     * Appends "(+/-)" after the localized label, so the shown text reads as the resource string
     * followed by that suffix.
     */
    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_iv) + "(+/-)"

    companion object {
      val typeString = "ImpliedVolatility"
      fun new_(list: SnapshotStateMap<String, List<String>>): ImpliedVolatility {
        return ImpliedVolatility()
      }
    }
  }

  /**
   * Uses the same three-decimal hint and precision as `ImpliedVolatility`, but its label has no
   * "(+/-)" suffix.
   */
  class HedgingValue(//	对冲值(delta)
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.000"
    override val maxPrecision = 3
    override val minTypeString = "deltaMin"
    override val maxTypeString = "deltaMax"

    @Composable
    override fun showString(): String =
      stringResource(R.string.mark_hedging_value)

    companion object {
      val typeString = "HedgingValue"
      fun new_(list: SnapshotStateMap<String, List<String>>): HedgingValue {
        return HedgingValue()
      }
    }
  }

  /**
   * Built the same way as `HedgingValue`, with three decimal places and its own bound keys and
   * label.
   */
  class Strike(
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.000"
    override val maxPrecision = 3
    override val minTypeString = "strikeMin"
    override val maxTypeString = "strikeMax"


    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_strike)

    companion object {
      val typeString = "Strike"
      fun new_(list: SnapshotStateMap<String, List<String>>): Strike {
        return Strike()
      }
    }
  }

  /**
   * Three decimal places; as with `ImpliedVolatility`, its label adds the "(+/-)" suffix.
   */
  class Premium(
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.000"
    override val maxPrecision = 3
    override val minTypeString = "premiumMin"
    override val maxTypeString = "premiumMax"


    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_premium_1) + "(+/-)"

    companion object {
      val typeString = "Premium"
      fun new_(list: SnapshotStateMap<String, List<String>>): Premium {
        return Premium()
      }
    }
  }

  //回收价
  class CallPrice(
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    /**
     * The bound keys for this type are "callPriceMin" and "callPriceMax".
     */
    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.000"
    override val maxPrecision = 3
    override val minTypeString = "callPriceMin"
    override val maxTypeString = "callPriceMax"

    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_call_price)

    companion object {
      val typeString = "CallPrice"
      fun new_(list: SnapshotStateMap<String, List<String>>): CallPrice {
        return CallPrice()
      }
    }
  }

  /**
   * From here on, each subclass drops to two decimal places, with the hint "0.00" and
   * `maxPrecision` 2.
   */
  class OutstandingPercent(// 街货占比
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.00"
    override val maxPrecision = 2
    override val minTypeString = "outstandingPercentMin"
    override val maxTypeString = "outstandingPercentMax"

    /**
     * Reads the localized label through `stringResource`, so it can only be called from a
     * composable.
     */
    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_outstandingPercent)

    companion object {
      val typeString = "OutstandingPercent"
      fun new_(list: SnapshotStateMap<String, List<String>>): OutstandingPercent {
        return OutstandingPercent()
      }
    }
  }

  /**
   * Its label comes from the `quotation_dist_call_price_pct` resource, so the resource name and
   * the class name differ.
   */
  class DistCallRatio(// 距回收比率
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.00"
    override val maxPrecision = 2
    override val minTypeString = "distCallRatioMin"
    override val maxTypeString = "distCallRatioMax"

    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_dist_call_price_pct)

    companion object {
      val typeString = "DistCallRatio"
      fun new_(list: SnapshotStateMap<String, List<String>>): DistCallRatio {
        return DistCallRatio()
      }
    }
  }

  /**
   * The last subclass follows the same two-decimal layout as `OutstandingPercent` and
   * `DistCallRatio`.
   */
  class EntitlementRatio(// 换股比率
    val left: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue()),
    val right: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue())
  ) : WarrantsInputBean() {

    override val type = typeString
    override val inputLeft: MutableState<TextFieldValue> = left
    override val inputRight: MutableState<TextFieldValue> = right
    override val hint: String
      get() = "0.00"
    override val maxPrecision = 2
    override val minTypeString = "entitlementRatioMin"
    override val maxTypeString = "entitlementRatioMax"

    @Composable
    override fun showString(): String =
      stringResource(R.string.quotation_entitlementRatio)

    companion object {
      val typeString = "EntitlementRatio"
      fun new_(list: SnapshotStateMap<String, List<String>>): EntitlementRatio {
        // Like every `new_` here, it returns a fresh instance whose two inputs start empty.
        return EntitlementRatio()
      }
    }
  }
}
