/*
 * Defines the order-status codes as enum constants that each carry a numeric id, and turns
 * incoming ids, given as numbers or strings, back into constants. It answers three kinds of
 * question about a status: which actions it allows, which lifecycle group it is in, and how to
 * display it. Action checks look up a flag string in OrdersStatusActionMap.STATUS_ACTION_MAPPING,
 * keyed by the id in decimal. Group checks are fixed when-lists, and getDescriptionAndImage picks
 * a string resource, a mipmap and a Color. Ids that are unmapped or can't be parsed resolve to
 * Unknown, so lookups never return null.
 */
package com.app.trade.bean.order

import androidx.compose.ui.graphics.Color
import com.app.base.R

/**
 * Ids are grouped by their hundreds digit: 1xx Held, 2xx New, 3xx Queue, 4xx terminal, 5xx Wait,
 * 6xx PEXSingle, 7xx PEXMulti, 8xx FEX and 9xx RollDay. Within a family the last two digits repeat
 * a pattern: 01 is the base, 11 and 13 are the cancel request and its rejection, 21, 22 and 23 are
 * the modify request, approval and rejection, 27 and 29 are the Staff and Credit variants, and 61
 * is EOD. The decimal form of each id is also the key used in STATUS_ACTION_MAPPING.
 */
enum class OrdersStatus(val id: Int) {

    Held(101),

    HeldRequestCancel(111),

    HeldRequestCancelRejected(113),

    HeldRequestModify(121),

    HeldRequestModifyApproved(122),

    HeldRequestModifyRejected(123),

    /**
     * The EOD variants display the same text and image as their family's base status.
     */
    HeldEOD(161),

    RollDay(901),

    RollDayRequestCancel(911),

    RollDayRequestCancelRejected(913),

    RollDayRequestModify(921),

    RollDayRequestModifyRejected(923),

    Wait(501),

    WaitStaff(507),

    WaitCredit(509),

    WaitRequestCancel(511),

    WaitRequestCancelRejected(513),

    WaitRequestModify(521),

    WaitRequestModifyStaff(527),

    WaitRequestModifyCredit(529),

    WaitRequestModifyApproved(522),

    WaitRequestModifyRejected(523),

    WaitEOD(561),

    New(201),

    NewStaff(207),

    NewCredit(209),

    NewWarning(202),

    NewWarningRequestModify(203),

    NewWarningResubmit(204),

    NewWarningAborted(205),

    NewRequestCancel(211),

    NewRequestCancelRejected(213),

    NewRequestModify(221),

    NewRequestModifyStaff(227),

    NewRequestModifyCredit(229),

    NewRequestModifyApproved(222),

    NewRequestModifyRejected(223),

    NewEOD(261),

    Queue(301),

    QueueRequestCancel(311),

    QueueRequestCancelRejected(313),

    QueueRequestModify(321),

    QueueRequestModifyStaff(327),

    QueueRequestModifyCredit(329),

    QueueRequestModifyApproved(322),

    QueueRequestModifyRejected(323),

    QueueEOD(361),

    PEXSingle(601),

    PEXSingleRequestCancel(611),

    PEXSingleRequestCancelRejected(613),

    PEXSingleRequestModify(621),

    PEXSingleRequestModifyStaff(627),

    PEXSingleRequestModifyCredit(629),

    PEXSingleRequestModifyApproved(622),

    PEXSingleRequestModifyRejected(623),

    PEXSingleEOD(661),

    PEXMulti(701),

    PEXMultiRequestCancel(711),

    PEXMultiRequestCancelRejected(713),

    PEXMultiRequestModify(721),

    PEXMultiRequestModifyStaff(727),

    PEXMultiRequestModifyCredit(729),

    PEXMultiRequestModifyApproved(722),

    PEXMultiRequestModifyRejected(723),

    PEXMultiEOD(761),

    /**
     * The four FEX constants are the only ones isExecuted accepts, and unlike the other families
     * they have no cancel, modify or EOD variants.
     */
    FEXSingle(801),

    FEXMulti(802),

    FEXSingleRequestSplit(831),

    FEXMultiRequestSplit(832),

    Rejected(401),

    Cancelled(402),

    Deleted(403),

    /**
     * Fallback returned by both fromId overloads for any id that matches no other constant.
     */
    Unknown(999);

    companion object {
        /**
         * Built once, when the companion is first used. Every id in the enum is distinct, so each
         * key maps to exactly one constant; if a duplicate id were added, associateBy would keep
         * the later constant.
         */
        private val map = values().associateBy(OrdersStatus::id)

        /**
         * Example: fromId(201) returns New, while fromId(0) finds no key and returns Unknown.
         */
        fun fromId(id: Int): OrdersStatus {
            return map[id] ?: Unknown
        }

        /**
         * runCatching catches every Throwable from the block, so all failures collapse to Unknown
         * instead of propagating.
         */
        fun fromId(id: String?): OrdersStatus {
            return kotlin.runCatching {
                // A null id fails at !!, and text such as "abc", " 201" or "" fails in toInt().
                // Both throw inside runCatching and yield Unknown, while "201" parses and goes
                // through the Int overload to New.
                fromId(id!!.toInt())
            }.getOrElse { Unknown }
        }

    }

    /**
     * Each action mapping value is a flag string, one character per action:
     * abort outstanding request, modify, cancel, release.
     */
    fun canRequestToModify(): Boolean {
        // Reads character index 1. A status with no entry in the mapping gives null, which never
        // equals "1", so the result is false. Worked example: a mapped value "0110" makes this
        // true, cancel true, and abort and release false. A mapped string shorter than the index
        // read makes substring throw.
        return OrdersStatusActionMap.STATUS_ACTION_MAPPING[id.toString()]?.substring(1, 2) == "1"
    }

    fun canRequestToCancel(): Boolean {
        // Reads character index 2 of the same flag string, and an unmapped id gives false.
        return OrdersStatusActionMap.STATUS_ACTION_MAPPING[id.toString()]?.substring(2, 3) == "1"
    }

    fun canRequestToAbortAnOutstandingModifyOrCancel(): Boolean {
        // Reads character index 0, the first flag.
        return OrdersStatusActionMap.STATUS_ACTION_MAPPING[id.toString()]?.substring(0, 1) == "1"
    }

    fun canRequestToRelease(): Boolean {
        // Reads character index 3, so the mapped string must be at least four characters long.
        return OrdersStatusActionMap.STATUS_ACTION_MAPPING[id.toString()]?.substring(3, 4) == "1"
    }

    /**
     * Accepts exactly the same seven constants as isFinished.
     */
    fun canHidden(): Boolean {
        return when (this) {
            Cancelled, Deleted, Rejected, FEXSingle, FEXMulti, FEXSingleRequestSplit, FEXMultiRequestSplit -> true
            else -> false
        }
    }

    /** Such as single FEX, multiple FEX, single FEX Request Split, Multiple FEX Request Split */
    fun isExecuted(): Boolean {
        // Only the four FEX constants; the PEX statuses are handled by isPartiallyFilled instead.
        return when (this) {
            FEXSingle, FEXMulti, FEXSingleRequestSplit, FEXMultiRequestSplit -> true
            else -> false
        }
    }

    /** Such as Executed, Cancelled, Deleted, Rejected **/
    fun isFinished(): Boolean {
        // The union of isExecuted, isCancelled and isRejected.
        return when (this) {
            FEXSingle, FEXMulti, FEXSingleRequestSplit, FEXMultiRequestSplit, Cancelled, Deleted, Rejected -> true
            else -> false
        }
    }

    /**
     * Every 2xx constant, including the Warning, Staff and Credit variants.
     */
    fun isNew(): Boolean {
        return when (this) {
            New,
            NewStaff,
            NewCredit,
            NewWarning,
            NewWarningRequestModify,
            NewWarningResubmit,
            NewWarningAborted,
            NewRequestCancel,
            NewRequestCancelRejected,
            NewRequestModify,
            NewRequestModifyStaff,
            NewRequestModifyCredit,
            NewRequestModifyApproved,
            NewRequestModifyRejected,
            NewEOD -> true
            else -> false
        }
    }

    /**
     * Only the Held (1xx) family. The RollDay constants use the same heldImage for display but are
     * not counted here.
     */
    fun isWaitingSubmitted(): Boolean {
        return when (this) {
            Held,
            HeldRequestCancel,
            HeldRequestCancelRejected,
            HeldRequestModify,
            HeldRequestModifyApproved,
            HeldRequestModifyRejected,
            HeldEOD -> true
            else -> false
        }
    }

    /**
     * Queue plus both PEX families. Wait (5xx) and RollDay (9xx) statuses fall in none of the
     * group checks isNew, isWaitingSubmitted or isWaitingFilled.
     */
    fun isWaitingFilled(): Boolean {
        return when (this) {
            Queue,
            QueueRequestCancel,
            QueueRequestCancelRejected,
            QueueRequestModify,
            QueueRequestModifyStaff,
            QueueRequestModifyCredit,
            QueueRequestModifyApproved,
            QueueRequestModifyRejected,
            QueueEOD,

            PEXSingle,
            PEXSingleRequestCancel,
            PEXSingleRequestCancelRejected,
            PEXSingleRequestModify,
            PEXSingleRequestModifyStaff,
            PEXSingleRequestModifyCredit,
            PEXSingleRequestModifyApproved,
            PEXSingleRequestModifyRejected,
            PEXSingleEOD,

            PEXMulti,
            PEXMultiRequestCancel,
            PEXMultiRequestCancelRejected,
            PEXMultiRequestModify,
            PEXMultiRequestModifyStaff,
            PEXMultiRequestModifyCredit,
            PEXMultiRequestModifyApproved,
            PEXMultiRequestModifyRejected,
            PEXMultiEOD -> true
            else -> false
        }
    }

    /**
     * The PEX subset of isWaitingFilled, so every status that returns true here also returns true
     * there.
     */
    fun isPartiallyFilled(): Boolean {
        return when (this) {
            PEXSingle,
            PEXSingleRequestCancel,
            PEXSingleRequestCancelRejected,
            PEXSingleRequestModify,
            PEXSingleRequestModifyStaff,
            PEXSingleRequestModifyCredit,
            PEXSingleRequestModifyApproved,
            PEXSingleRequestModifyRejected,
            PEXSingleEOD,

            PEXMulti,
            PEXMultiRequestCancel,
            PEXMultiRequestCancelRejected,
            PEXMultiRequestModify,
            PEXMultiRequestModifyStaff,
            PEXMultiRequestModifyCredit,
            PEXMultiRequestModifyApproved,
            PEXMultiRequestModifyRejected,
            PEXMultiEOD -> true
            else -> false
        }
    }



    /**
     * Such as Cancelled, Deleted
     */
    fun isCancelled(): Boolean {
        // Deleted counts as cancelled here, although it has its own string and image in
        // getDescriptionAndImage.
        return this == Cancelled || this == Deleted
    }

    /**
     * It is Rejected
     */
    fun isRejected(): Boolean {
        // Matches only the terminal Rejected(401), not the rejected-request variants such as
        // QueueRequestCancelRejected.
        return this == Rejected
    }


    /**
     * Returns (string resource, mipmap resource, Color) in that order. Example: Queue with
     * isInternalQueue = true gives (order_status_301, order_queued, internalQueuColor), and with
     * the default false gives defaultColor in third place. statusFlag is read only in the Held
     * branch.
     */
    fun getDescriptionAndImage(statusFlag: OrdersStatusFlag, isInternalQueue: Boolean = false): Triple<Int, Int, Color> {

        val cancelledImage = R.mipmap.order_cancelled
        val rejectedImage = R.mipmap.order_rejected
        val deletedImage = R.mipmap.order_deleted
        val heldImage = R.mipmap.order_held
        val newImage = R.mipmap.order_new
        val fexImage = R.mipmap.order_fex
        val fexPlusImage = R.mipmap.order_fex_plus
        val pexImage = R.mipmap.order_pex
        val inApprovalImage = R.mipmap.order_in_approval
        val queuedImage = R.mipmap.order_queued
        val triggeredImage = R.mipmap.order_wait_trigger
        // finishedColor is used only for the three 4xx statuses. redColor marks every rejected
        // request variant and NewWarningAborted. internalQueuColor is used for all PEX and FEX
        // statuses whatever the value of isInternalQueue.
        val finishedColor = Color(0xFFA49C93)
        val defaultColor = Color(0xFF3D8083)
        val internalQueuColor = Color(0xFF234275)
        val redColor = Color(0xFFC81C24)

        // Every constant except Unknown has an explicit branch, so only Unknown reaches else. A
        // constant added later without its own branch would also fall through there and show
        // order_status_999 with cancelledImage.
        return when (this) {
            // isInternalQueue is consulted only in the Queue branches, and not in the two rejected
            // ones, which are always red.
            Queue -> Triple(R.string.order_status_301, queuedImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })
            QueueRequestCancel -> Triple(R.string.order_status_311, queuedImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })
            QueueRequestCancelRejected -> Triple(R.string.order_status_313, queuedImage, redColor)
            QueueRequestModify -> Triple(R.string.order_status_321, queuedImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })
            // The Staff variants reuse their family's base text (here 301) together with
            // inApprovalImage, while the Credit variants have their own text.
            QueueRequestModifyStaff -> Triple(R.string.order_status_301, inApprovalImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })
            QueueRequestModifyCredit -> Triple(R.string.order_status_329, inApprovalImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })
            QueueRequestModifyApproved -> Triple(R.string.order_status_322, queuedImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })
            QueueRequestModifyRejected -> Triple(R.string.order_status_323, queuedImage, redColor)
            QueueEOD -> Triple(R.string.order_status_301, queuedImage, if (isInternalQueue) { internalQueuColor } else { defaultColor })

            PEXSingle -> Triple(R.string.order_status_601, pexImage, internalQueuColor)
            PEXSingleRequestCancel -> Triple(R.string.order_status_611, pexImage, internalQueuColor)
            PEXSingleRequestCancelRejected -> Triple(R.string.order_status_613, pexImage, redColor)
            PEXSingleRequestModify -> Triple(R.string.order_status_621, pexImage, internalQueuColor)
            PEXSingleRequestModifyStaff -> Triple(R.string.order_status_601, inApprovalImage, internalQueuColor)
            PEXSingleRequestModifyCredit -> Triple(R.string.order_status_629, inApprovalImage, internalQueuColor)
            PEXSingleRequestModifyApproved -> Triple(R.string.order_status_622, pexImage, internalQueuColor)
            PEXSingleRequestModifyRejected -> Triple(R.string.order_status_623, pexImage, redColor)
            PEXSingleEOD -> Triple(R.string.order_status_601, pexImage, internalQueuColor)

            PEXMulti -> Triple(R.string.order_status_701, pexImage, internalQueuColor)
            PEXMultiRequestCancel -> Triple(R.string.order_status_711, pexImage, internalQueuColor)
            PEXMultiRequestCancelRejected -> Triple(R.string.order_status_713, pexImage, redColor)
            PEXMultiRequestModify -> Triple(R.string.order_status_721, pexImage, internalQueuColor)
            PEXMultiRequestModifyStaff -> Triple(R.string.order_status_701, inApprovalImage, internalQueuColor)
            PEXMultiRequestModifyCredit -> Triple(R.string.order_status_729, inApprovalImage, internalQueuColor)
            PEXMultiRequestModifyApproved -> Triple(R.string.order_status_722, pexImage, internalQueuColor)
            PEXMultiRequestModifyRejected -> Triple(R.string.order_status_723, pexImage, redColor)
            PEXMultiEOD -> Triple(R.string.order_status_701, pexImage, internalQueuColor)

            // Held is the only branch that reads statusFlag: a rollDayReason equal to "M" swaps in
            // order_status_next, and any other value keeps order_status_101.
            Held -> Triple(if (statusFlag.rollDayReason == "M") R.string.order_status_next else R.string.order_status_101, heldImage, defaultColor)
            HeldRequestCancel -> Triple(R.string.order_status_111, heldImage, defaultColor)
            HeldRequestCancelRejected -> Triple(R.string.order_status_113, heldImage, redColor)
            HeldRequestModify -> Triple(R.string.order_status_121, heldImage, defaultColor)
            HeldRequestModifyApproved -> Triple(R.string.order_status_122, heldImage, defaultColor)
            HeldRequestModifyRejected -> Triple(R.string.order_status_123, heldImage, redColor)
            HeldEOD -> Triple(R.string.order_status_101, heldImage, defaultColor)

            FEXSingle -> Triple(R.string.order_status_801, fexImage, internalQueuColor)
            // The multi-fill FEX variants differ from the single ones only in using fexPlusImage.
            FEXMulti -> Triple(R.string.order_status_802, fexPlusImage, internalQueuColor)
            FEXSingleRequestSplit -> Triple(R.string.order_status_831, fexImage, internalQueuColor)
            FEXMultiRequestSplit -> Triple(R.string.order_status_832, fexPlusImage, internalQueuColor)

            New -> Triple(R.string.order_status_201, newImage, defaultColor)
            NewStaff -> Triple(R.string.order_status_207, inApprovalImage, defaultColor)
            NewCredit -> Triple(R.string.order_status_209, inApprovalImage, defaultColor)
            NewWarning -> Triple(R.string.order_status_202, inApprovalImage, defaultColor)
            NewWarningRequestModify -> Triple(R.string.order_status_203, newImage, defaultColor)
            NewWarningResubmit -> Triple(R.string.order_status_204, newImage, defaultColor)
            NewWarningAborted -> Triple(R.string.order_status_205, newImage, redColor)
            NewRequestCancel -> Triple(R.string.order_status_211, newImage, defaultColor)
            NewRequestCancelRejected -> Triple(R.string.order_status_213, newImage, redColor)
            NewRequestModify -> Triple(R.string.order_status_221, newImage, defaultColor)
            NewRequestModifyStaff -> Triple(R.string.order_status_201, inApprovalImage, defaultColor)
            NewRequestModifyCredit -> Triple(R.string.order_status_229, inApprovalImage, defaultColor)
            NewRequestModifyApproved -> Triple(R.string.order_status_222, newImage, defaultColor)
            NewRequestModifyRejected -> Triple(R.string.order_status_223, newImage, redColor)
            NewEOD -> Triple(R.string.order_status_201, newImage, defaultColor)

            // The terminal statuses are the only ones with their own images and finishedColor.
            Rejected -> Triple(R.string.order_status_401, rejectedImage, finishedColor)
            Cancelled -> Triple(R.string.order_status_402, cancelledImage, finishedColor)
            Deleted -> Triple(R.string.order_status_403, deletedImage, finishedColor)

            Wait -> Triple(R.string.order_status_501, triggeredImage, defaultColor)
            WaitStaff -> Triple(R.string.order_status_507, inApprovalImage, defaultColor)
            WaitCredit -> Triple(R.string.order_status_509, inApprovalImage, defaultColor)
            WaitRequestCancel -> Triple(R.string.order_status_511, triggeredImage, defaultColor)
            WaitRequestCancelRejected -> Triple(R.string.order_status_513, triggeredImage, redColor)
            WaitRequestModify -> Triple(R.string.order_status_521, triggeredImage, defaultColor)
            WaitRequestModifyStaff -> Triple(R.string.order_status_521, inApprovalImage, defaultColor)
            WaitRequestModifyCredit -> Triple(R.string.order_status_529, inApprovalImage, defaultColor)
            WaitRequestModifyApproved -> Triple(R.string.order_status_522, triggeredImage, defaultColor)
            WaitRequestModifyRejected -> Triple(R.string.order_status_523, triggeredImage, redColor)
            WaitEOD -> Triple(R.string.order_status_501, triggeredImage, defaultColor)

            RollDay -> Triple(R.string.order_status_901, heldImage, defaultColor)
            RollDayRequestCancel -> Triple(R.string.order_status_911, heldImage, defaultColor)
            // This rejected variant uses red, like RollDayRequestModifyRejected
            // below.
            RollDayRequestCancelRejected -> Triple(R.string.order_status_913, heldImage, redColor)
            RollDayRequestModify -> Triple(R.string.order_status_921, heldImage, defaultColor)
            // Unlike RollDayRequestCancelRejected, which has its own 913 text, this reuses the
            // base RollDay text 901 and shows the rejection only through the color.
            RollDayRequestModifyRejected -> Triple(R.string.order_status_901, heldImage, redColor)

            else -> Triple(R.string.order_status_999, cancelledImage, internalQueuColor)
        }
    }

}
