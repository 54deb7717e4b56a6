/*
 * Builds the work-session port adapters as Spring beans from five optional service wrappers passed
 * to the constructor. Each bean method checks, with requireNotNull, only the wrappers its adapter
 * needs. A missing wrapper therefore fails with IllegalArgumentException when that bean is
 * created, not when the configuration itself is constructed. The nested Builder lets code assemble
 * the configuration by hand, setting the wrappers one at a time before calling build.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import io.oblevik.studio.adapter.worksession.GetOpenWorkSessionsContainingElementAdapter
import io.oblevik.studio.adapter.worksession.GetWorkSessionOwnerAdapter
import io.oblevik.studio.app.worksession.out.port.GetWorkSessionOwnerPort

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionVersionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportSnapshotLockServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.RebaseServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetActiveWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetOpenWorkSessionsContainingElementPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsCountPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionElementsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetWorkSessionsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.PublishWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.RejectWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.RemoveElementFromWorkSessionPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.VerifyWorkSessionCohesionPort

/**
 * With proxyBeanMethods = false the bean methods are not intercepted, so calling one directly from
 * code creates a fresh adapter rather than returning the container's singleton.
 */
@Configuration(proxyBeanMethods = false)
class WorkSessionAdapterConfiguration(
  private val workSessionServiceWrapper: WorkSessionServiceWrapper?,
  private val regionVersionServiceWrapper: RegionVersionServiceWrapper?,
  private val importSnapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper?,
  private val mppFacadeWrapper: MppFacadeWrapper?,
  private val rebaseServiceWrapper: RebaseServiceWrapper?
) {

  /**
   * This bean and most below take only the work-session wrapper; if it is null, each of them
   * throws on creation, while the publish and cohesion beans can still be built when their own
   * wrappers are set.
   */
  @Bean
  fun getWorkSessionAdapter(): GetWorkSessionPort = GetWorkSessionAdapter(
    requireNotNull(workSessionServiceWrapper)
  )

  @Bean
  fun getWorkSessionElementsAdapter(): GetWorkSessionElementsPort = GetWorkSessionElementsAdapter(
    requireNotNull(workSessionServiceWrapper)
  )

  /**
   * The bean name follows the method name, so it is registered under the listing name although it
   * exposes GetWorkSessionsPort.
   */
  @Bean
  fun getWorkSessionListingAdapter(): GetWorkSessionsPort = GetWorkSessionsAdapter(
    requireNotNull(workSessionServiceWrapper)
  )

  @Bean
  fun getWorkSessionElementsCountAdapter(): GetWorkSessionElementsCountPort =
    GetWorkSessionElementsCountAdapter(requireNotNull(workSessionServiceWrapper))

  /**
   * Publishing does not use the work-session wrapper; it needs the region-version,
   * import-snapshot-lock and facade wrappers, and all three must be non-null.
   */
  @Bean
  fun publishWorkSessionAdapter(): PublishWorkSessionPort =
    PublishWorkSessionAdapter(
      requireNotNull(regionVersionServiceWrapper),
      requireNotNull(importSnapshotLockServiceWrapper),
      requireNotNull(mppFacadeWrapper)
    )

  /**
   * Rejecting needs the import-snapshot-lock wrapper in addition to the work-session one.
   */
  @Bean
  fun rejectWorkSessionAdapter(): RejectWorkSessionPort = RejectWorkSessionAdapter(
    requireNotNull(workSessionServiceWrapper),
    requireNotNull(importSnapshotLockServiceWrapper)
  )

  @Bean
  fun removeElementFromWorkSessionAdapter(): RemoveElementFromWorkSessionPort =
    RemoveElementFromWorkSessionAdapter(requireNotNull(workSessionServiceWrapper))

  @Bean
  fun getActiveWorkSessionAdapter(): GetActiveWorkSessionPort =
    GetActiveWorkSessionAdapter(requireNotNull(workSessionServiceWrapper))

  @Bean
  fun getProfilesOfWorkSessionElementsAdapter(): GetProfilesOfWorkSessionElementsPort {
    return GetProfilesOfWorkSessionElementsAdapter(requireNotNull(workSessionServiceWrapper))
  }

  /**
   * Cohesion checking combines the region-version, facade and rebase wrappers; no other bean here
   * uses the rebase wrapper.
   */
  @Bean
  fun verifyWorkSessionCohesionPort(): VerifyWorkSessionCohesionPort {
    return VerifyWorkSessionCohesionAdapter(
      requireNotNull(regionVersionServiceWrapper),
      requireNotNull(mppFacadeWrapper),
      requireNotNull(rebaseServiceWrapper)
    )
  }

  @Bean
  fun getOpenWorkSessionsContainingElementPort(): GetOpenWorkSessionsContainingElementPort {
    return GetOpenWorkSessionsContainingElementAdapter(requireNotNull(workSessionServiceWrapper))
  }

  @Bean
  fun getWorkSessionOwnerPort(): GetWorkSessionOwnerPort {
    return GetWorkSessionOwnerAdapter(requireNotNull(workSessionServiceWrapper))
  }

  /**
   * Mutable builder whose setters each assign one wrapper and return the same builder through
   * apply, so calls can be chained; as a data class its five vars can also be set by name in the
   * constructor.
   */
  data class Builder(
    var workSessionServiceWrapper: WorkSessionServiceWrapper? = null,
    var regionVersionServiceWrapper: RegionVersionServiceWrapper? = null,
    var importSnapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper? = null,
    var mppFacadeWrapper: MppFacadeWrapper? = null,
    var rebaseServiceWrapper: RebaseServiceWrapper? = null
  ) {
    fun workSessionServiceWrapper(workSessionServiceAdapter: WorkSessionServiceWrapper) =
      apply {
        this.workSessionServiceWrapper = workSessionServiceAdapter
      }

    /**
     * Despite its adapter-style name, this setter stores the region-version wrapper.
     */
    fun regionVersionServiceAdapter(regionVersionServiceWrapper: RegionVersionServiceWrapper) =
      apply {
        this.regionVersionServiceWrapper = regionVersionServiceWrapper
      }

    fun importSnapshotLockServiceWrapper(importSnapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper) =
      apply {
        this.importSnapshotLockServiceWrapper = importSnapshotLockServiceWrapper
      }

    fun mppFacadeWrapper(mppFacadeWrapper: MppFacadeWrapper) = apply {
      this.mppFacadeWrapper = mppFacadeWrapper
    }

    fun rebaseServiceWrapper(rebaseServiceWrapper: RebaseServiceWrapper) = apply {
      this.rebaseServiceWrapper = rebaseServiceWrapper
    }

    /**
     * Passes every field as is, including nulls; an unset wrapper is only detected later, when a
     * bean that needs it is requested.
     */
    fun build() = WorkSessionAdapterConfiguration(
      workSessionServiceWrapper,
      regionVersionServiceWrapper,
      importSnapshotLockServiceWrapper,
      mppFacadeWrapper,
      rebaseServiceWrapper
    )
  }
}
