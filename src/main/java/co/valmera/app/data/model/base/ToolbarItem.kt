package co.valmera.app.data.model.base

/** An item of the home's toolbar, as the organisation's details list them. */
class ToolbarItem
