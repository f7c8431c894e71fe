/*
 * Empty subclass of MTCommonService that adds no behaviour of its own.
 */
package com.app.main.ui.push

import com.engagelab.privates.common.component.MTCommonService

class ChiefService : MTCommonService()
