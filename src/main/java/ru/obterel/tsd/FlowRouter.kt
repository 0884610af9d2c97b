package ru.obterel.tsd

import com.github.terrakok.cicerone.Router

/**
 * The router the screens navigate with.
 */
open class FlowRouter : Router()
