package ui

/**
 * Marks the activity a MessageDialog is shown for.
 */
interface DialogListener
