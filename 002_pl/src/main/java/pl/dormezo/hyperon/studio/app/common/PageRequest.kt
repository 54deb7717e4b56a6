package pl.dormezo.hyperon.studio.app.common

import org.springframework.data.domain.PageRequest
import org.springframework.data.domain.Sort

/**
 * Page zero holding up to Int.MAX_VALUE unsorted items, so one request returns all results.
 */
val PAGE_REQUEST_MAX: PageRequest = PageRequest.of(0, Int.MAX_VALUE, Sort.unsorted())
