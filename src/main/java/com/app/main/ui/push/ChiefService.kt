package com.app.main.ui.push

import c0.b

/**
 * Push service; all behaviour comes from the base class.
 */
class ChiefService : b()
