/*
 * Applies a project choice to the timeslip form by relabelling a field with the contact's name,
 * rescoping and clearing the task chooser, and seeding a zero duration. A field found by id that
 * is missing or of another type is skipped.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.form.Form
import com.valvara.internal.form.FormDurationPicker
import com.valvara.internal.form.FormField
import com.valvara.internal.form.choosetask.FormChooseTask
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import com.valvara.internal.moneyin.R
import java.math.BigDecimal

internal class ProjectSelectedHandler(
  private val labelField: FormField<*>,
  private val form: Form
) : (Project?) -> Unit {

  override fun invoke(project: Project?) {
    // A null project, or one without a contact, leaves the label as it was.
    project?.contact?.let { contact ->
      labelField.setLabel(contact.displayName)
    }

    // A new project invalidates the chosen task
    (form.findFieldById<Task>(R.id.timeslip_select_task) as? FormChooseTask)
      ?.also { it.project = project?.url }
      ?.also { it.setValue(null) }

    // An empty duration defaults to the project's working day
    (form.findFieldById<Duration>(R.id.timeslip_numbers_picker) as? FormDurationPicker)?.let { durationPicker ->
      if (durationPicker.currentValue?.value == BigDecimal.ZERO) {
        // For example, hoursPerDay 7.5 gives 7.5 hours, and a null project gives zero hours. A
        // null current value is not replaced, and neither is 0.00, because BigDecimal equality
        // also compares scale.
        durationPicker.setValue(
          Duration(
            unit = DurationUnit.HOURS,
            value = project?.hoursPerDay ?: BigDecimal.ZERO
          )
        )
      }
    }
  }
}
