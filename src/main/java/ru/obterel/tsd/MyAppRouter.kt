package ru.obterel.tsd

/**
 * The application's router, behind every screen's FlowRouter.
 */
class MyAppRouter : FlowRouter()
