/*
 * Declares chiefId, a top-level ArrayList of 33 ascending integer ids; the val fixes the
 * reference, but the contents stay mutable.
 */
package com.app.base.bean

val chiefId = arrayListOf(
    4580,
    4581,
    4582,
    4583,
    4585,
    4586,
    4587,
    4588,
    4589,
    4626,
    4627,
    4628,
    4636,
    4637,
    4638,
    4639,
    4654,
    4655,
    4658,
    4659,
    4660,
    4662,
    4663,
    4664,
    4665,
    4666,
    4667,
    4668,
    4669,
    4683,
    4686,
    4688,
    4689
)
