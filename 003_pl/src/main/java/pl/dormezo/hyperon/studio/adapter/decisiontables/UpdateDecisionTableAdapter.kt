/*
 * Applies an edited decision table to the copy already open in a work session. handle maps the
 * event's table to a ParameterDto, sets its tags and passes it to update. update loads the open
 * copy by code, takes over its identity and region fields, reuses or assigns level ids, renames
 * levels through the optional supplier and carries external-source settings forward. It then saves
 * the definition and updates alias level codes with holders captured before the renaming.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.exception.DecisionTableNotInOpenSessionException
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.decisiontables.mapper.ParameterDtoMapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdateDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.UpdatedLevelCodeSupplier
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto
import pl.dormezo.mpp.mp.service.parameter.level.ParameterLevelHolder

class UpdateDecisionTableAdapter(
  private val parameterManagerWrapper: ParameterManagerWrapper,
  private val tagService: TagService,
  private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : UpdateDecisionTablePort {
  override fun handle(event: UpdateDecisionTableEvent) {
    val parameter = ParameterDtoMapper.map(event.decisionTable)
    tagService.setTags(parameter, event.decisionTable.tags)
    // A null profileCode gives a null Profile, so the lookups below pass no profile code.
    update(parameter, event.updatedLevelCodeSupplier, event.profileCode?.let(::Profile))
  }

  fun update(parameter: ParameterDto, updatedLevelSupplier: UpdatedLevelCodeSupplier?, profile: Profile?) {
    val code: String = parameter.code
    // Throws DecisionTableNotInOpenSessionException when the stored table has no element in the
    // work session, so nothing is saved then.
    val openedParameterDto = getOpenedDecisionTableOrThrow(code, profile)
    // These fields come from the stored copy, so the save targets the existing table rather than
    // whatever the mapper produced.
    parameter.id = openedParameterDto.id
    parameter.code = openedParameterDto.code
    parameter.region = openedParameterDto.region
    parameter.regionVersion = openedParameterDto.regionVersion
    // Without a supplier the predicate is false, so every level gets a new temporary id even when
    // its code matches.
    updateLevelIds(openedParameterDto.allLevels, parameter.inputLevels)
    { updatedLevelSupplier?.isInputUpdated(it) ?: false }
    updateLevelIds(openedParameterDto.allLevels, parameter.outputLevels)
    { updatedLevelSupplier?.isOutputUpdated(it) ?: false }

    // Must run before the renaming below, so each holder pairs a level's id with its code as it
    // was before renaming; the holders go to the alias update after the save.
    val levelsHolders = getLevelsHolders(parameter)
    if (updatedLevelSupplier != null) {
      parameter.inputLevels.forEach { it.code = updatedLevelSupplier.getInputCode(it.code) }
      parameter.outputLevels.forEach { it.code = updatedLevelSupplier.getOutputCode(it.code) }
    }
    updateExternalSourceFields(openedParameterDto, parameter)
    parameterManagerWrapper.updateParameterDefinition(parameter, profile)
      .also { updateAliasesLevelCodes(levelsHolders, it, profile) }
  }

  private fun getOpenedDecisionTableOrThrow(code: String, profile: Profile?): ParameterDto {
    val opened: ParameterDto = parameterManagerWrapper.get(code, profile?.code)
    // Holds only if the stored table's id has a DECISION_TABLE element in the current work
    // session.
    return if (workSessionServiceWrapper.getWorkSessionElement(opened.id, ElementType.DECISION_TABLE) == null) {
      throw DecisionTableNotInOpenSessionException(code);
    } else {
      opened
    }
  }

  /**
   * Set level ids in updated instance. A level that matches an old level by code and for which
   * isUpdated holds takes over the old id and index, any other level gets a new temporary id.
   */
  private fun <T : ParameterLevelDto> updateLevelIds(
    oldLevels: List<T>,
    updatedLevels: List<T>,
    isUpdated: (String) -> Boolean
  ) {
    updatedLevels.forEach { updated ->
      val old = oldLevels.firstOrNull { updated.code == it.code && isUpdated(updated.code) }

      if (old != null) {
        updated.id = old.id
        updated.index = old.index
      }
      else {
        updated.setNewTmpId()
      }
    }
  }

  private fun updateExternalSourceFields(opened: ParameterDto, toUpdate: ParameterDto) {
    // For non-external tables the query, data source and auto-refresh fields keep the values the
    // mapper set.
    if (!opened.isExternalSource) {
      return
    }
    toUpdate.externalInMemQuery = opened.externalInMemQuery
    toUpdate.externalNonMemQuery = opened.externalNonMemQuery
    toUpdate.externalDataSource = opened.externalDataSource
    toUpdate.isAutoRefresh = opened.isAutoRefresh
    toUpdate.autoRefreshPeriod = opened.autoRefreshPeriod
  }

  /**
   * Updates the alias level codes of the updated parameter within the given profile.
   */
  private fun updateAliasesLevelCodes(
      levelsHolders: List<ParameterLevelHolder>,
      updatedParameter : ParameterDto,
      profile: Profile?
  ) {
    parameterManagerWrapper.updateAliasesLevelCodes(updatedParameter, levelsHolders, profile?.code)
  }

  private fun getLevelsHolders(parameter: ParameterDto): List<ParameterLevelHolder> {
    return parameter.allLevels.map {
      // The ids here are the ones updateLevelIds set, including new temporary ids.
      ParameterLevelHolder.createHolderWithLevelTmpIdAsZeroValue(it.id, it.code)
    }
  }
}
