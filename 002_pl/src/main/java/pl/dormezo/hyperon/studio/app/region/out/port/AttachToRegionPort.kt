package pl.dormezo.hyperon.studio.app.region.out.port

interface AttachToRegionPort {
    /**
     * Returns nothing, so attaching reports no outcome back to the caller.
     */
    fun handle(event: AttachToRegionEvent)
}
