/*
 * Models the filter groups of a warrants screening panel as a sealed hierarchy. Each subclass
 * pairs a list of options to display (showList) with a Compose snapshot list of chosen options
 * (chooseList), a string key (type) and a localized title from showString. Every companion new_
 * rebuilds the chosen list from a SnapshotStateMap of saved selections. It reads the entry under
 * that subclass's own typeString and turns each stored string into a SiftBean through
 * SiftBean.formType. Because chooseList is a snapshot list, adding or removing choices recomposes
 * any composable that reads it.
 */
package com.app.market.market.bean

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class WarrantsSiftBean : IShowName {

    /**
     * Selected options for this group, held as a snapshot list so the UI can add or remove entries
     * in place and observe the change.
     */
    abstract val chooseList: SnapshotStateList<SiftBean>
    /**
     * Options offered for this group; several subclasses build a fresh list on every read rather
     * than storing one.
     */
    abstract val showList: List<IShowName>
    /**
     * Key of this group, equal to the companion typeString that new_ uses to look up saved
     * selections in the map.
     */
    abstract val type: String

    @Composable
    abstract override fun showString(): String


    class WarrantsType(
        val isCbbc: Boolean,
        val choose: SnapshotStateList<SiftBean>,
    ) : WarrantsSiftBean() {

        override val chooseList: SnapshotStateList<SiftBean>
            get() = choose

        override val showList: List<SiftBean>
            get() {
                // isCbbc picks one of two fixed three-item option sets, and both begin with
                // SiftBean.All.
                return if (isCbbc) listOf(
                    SiftBean.All,
                    SiftBean.CbbcTheCattle,
                    SiftBean.CbbcTheBear
                )
                else listOf(SiftBean.All, SiftBean.Subscribe, SiftBean.Put)
            }

        override val type: String
            get() = typeString

        @Composable
        override fun showString(): String = stringResource(R.string.app_type)


        companion object {
            val typeString = "WarrantsType"

            // If the map has no entry for typeString, the safe call yields null and the chosen
            // list starts empty. Otherwise each saved string is converted in order, keeping
            // duplicates as stored, so ["a","b"] gives [formType("a"), formType("b")].
            fun new_(isCbbc: Boolean, list: SnapshotStateMap<String, List<String>>): WarrantsType {
                return WarrantsType(
                    isCbbc, list[typeString]?.map { SiftBean.formType(it) }
                        .let {
                            // Copying into a new mutableStateListOf gives the instance its own
                            // observable list, so edits to it never reach the plain List stored in
                            // the map.
                            mutableStateListOf<SiftBean>().apply {
                                it?.let { addAll(it) }
                            }
                        }
                )

            }
        }

    }

    class Publisher(
        val showPublisherList: SnapshotStateList<SiftBean>,
        val choose: SnapshotStateList<SiftBean>,
    ) : WarrantsSiftBean() {

        override val chooseList: SnapshotStateList<SiftBean>
            get() = choose

        override val type: String
            get() = typeString

        @Composable
        override fun showString(): String {
            return stringResource(R.string.market_publisher)
        }

        companion object {
            val typeString = "Publisher"

            fun new_(
                showPublisherList: SnapshotStateList<SiftBean>,
                list: SnapshotStateMap<String, List<String>>
            ): Publisher {
                // Copies the caller's publishers into a new list behind SiftBean.All; passing [A,
                // B] gives [All, A, B]. Later additions to the passed list are not reflected here.
                return Publisher(showPublisherList = mutableStateListOf<SiftBean>().apply {
                    add(SiftBean.All)
                    addAll(showPublisherList)
                }, choose = list[typeString]?.map { SiftBean.formType(it) }
                    .let {
                        mutableStateListOf<SiftBean>().apply {
                            it?.let { addAll(it) }
                        }
                    }
                )

            }
        }

        /**
         * Returns the same stored list on every read, unlike InOutPrice, whose getter builds a new
         * one each time.
         */
        override val showList: SnapshotStateList<SiftBean>
            get() = showPublisherList

    }


    class InOutPrice(val choose: SnapshotStateList<SiftBean>) : WarrantsSiftBean() {

        override val chooseList: SnapshotStateList<SiftBean>
            get() = choose

        /**
         * A new snapshot list is created on each access, so every read yields the same two options
         * in a fresh list instance.
         */
        override val showList: SnapshotStateList<SiftBean>
            get() = mutableStateListOf(SiftBean.InternalPrice, SiftBean.ForeignPrice)

        override val type: String
            get() = typeString

        @Composable
        override fun showString(): String = stringResource(R.string.market_in_out_price)

        companion object {
            val typeString = "InOutPrice"

            fun new_(list: SnapshotStateMap<String, List<String>>): InOutPrice {
                // Same lookup-and-convert step as WarrantsType.new_: a missing key gives an empty
                // chosen list.
                return InOutPrice(list[typeString]?.map { SiftBean.formType(it) }.let {
                    mutableStateListOf<SiftBean>().apply {
                        it?.let { addAll(it) }
                    }
                })
            }
        }
    }


    class WarrantsState(val choose: SnapshotStateList<SiftBean>) :
        WarrantsSiftBean() {

        override val chooseList: SnapshotStateList<SiftBean>
            get() = choose

        override val showList: List<SiftBean>
            get() {
                // Three fixed status options; unlike WarrantsType and Publisher, no SiftBean.All
                // entry is offered.
                return listOf( SiftBean.Normal, SiftBean.Suspension, SiftBean.FirstDay)
            }
        override val type: String
            get() = typeString

        @Composable
        override fun showString(): String = stringResource(R.string.order_state)


        companion object {
            val typeString = "WarrantsState"

            fun new_(list: SnapshotStateMap<String, List<String>>): WarrantsState {
                return WarrantsState(list[typeString]?.map { SiftBean.formType(it) }.let {
                    mutableStateListOf<SiftBean>().apply {
                        it?.let { addAll(it) }
                    }
                })
            }
        }

    }

    class MaturityDate(val choose: SnapshotStateList<SiftBean>) : WarrantsSiftBean() {

        override val chooseList: SnapshotStateList<SiftBean>
            get() = choose

        override val showList: List<SiftBean>
            get() {
                // Six fixed maturity buckets with no SiftBean.All entry, so clearing chooseList is
                // the only way to express no filter.
                return listOf(
                    SiftBean.LessDays7,
                    SiftBean.LessDays7Month1,
                    SiftBean.LessMonth3,
                    SiftBean.LessMonth3Month6,
                    SiftBean.LessMonth6Year1,
                    SiftBean.LessGreaterYear1
                )
            }
        override val type: String
            get() = typeString

        @Composable
        override fun showString(): String = stringResource(R.string.quotation_maturityDate)


        companion object {
            val typeString = "MaturityDate"

            fun new_(list: SnapshotStateMap<String, List<String>>): MaturityDate {
                // Restores previously chosen maturity buckets from the map entry under
                // "MaturityDate", or starts empty when that key is absent.
                return MaturityDate(list[typeString]?.map { SiftBean.formType(it) }.let {
                    mutableStateListOf<SiftBean>().apply {
                        it?.let { addAll(it) }
                    }
                })
            }
        }
    }

    class LeverageRatio(val choose: SnapshotStateList<SiftBean>) : WarrantsSiftBean() {

        override val chooseList: SnapshotStateList<SiftBean>
            get() = choose

        override val showList: List<SiftBean>
            get() {
                // Four fixed leverage ranges with no SiftBean.All entry.
                return listOf(
                    SiftBean.LessThan1Times,
                    SiftBean.From1To5Times,
                    SiftBean.From5To10Times,
                    SiftBean.MoreThan10Times
                )
            }
        override val type: String
            get() = typeString

        @Composable
        override fun showString(): String = stringResource(R.string.quotation_gearing)


        companion object {
            val typeString = "LeverageRatio"
            fun new_(list: SnapshotStateMap<String, List<String>>): LeverageRatio {
                // Restores saved leverage choices from the "LeverageRatio" entry, converting each
                // string with formType, or starts empty when the key is missing.
                return LeverageRatio(list[typeString]?.map { SiftBean.formType(it) }.let {
                    mutableStateListOf<SiftBean>().apply {
                        it?.let { addAll(it) }
                    }
                })
            }
        }
    }

}
