/*
 * Turns a scheduleVersion step into a saved region version schedule in the profile the import
 * currently works in. It finds the region by code in the current profile and then the version by
 * number within that region. If either is missing it throws a business exception, which ends the
 * import. A date that does not parse is returned as a message instead of thrown, and then nothing
 * is saved.
 */
package pl.dormezo.mpp.superpack.imports.steps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionScheduleDto;
import pl.dormezo.mpp.service.IntegerProgressListener;
import pl.dormezo.mpp.superpack.imports.ServiceProvider;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.superpack.imports.exceptions.PackImportOnBusinessException;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

/**
 * Schedules the version of the region of the current profile from the step's date (yyyy-MM-dd).
 */
public class ScheduleVersionStepExecutor extends AbstractSuperpackStepExecutor<MppPack.ScheduleVersion> {

    /**
     * Pattern for the step's date attribute; the message returned for a bad date quotes it as
     * well.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public ScheduleVersionStepExecutor(ServiceProvider serviceProvider, ProgressListener progressListener,
                                       IntegerProgressListener detailProgressListener) {
        super(serviceProvider, progressListener, detailProgressListener);
    }

    @Override
    protected Class<MppPack.ScheduleVersion> getStepClass() {
        return MppPack.ScheduleVersion.class;
    }

    @Override
    protected List<String> execute(MppPack.ScheduleVersion step, SuperpackFile superpackFile) throws PackImportOnBusinessException {
        String profileCode = serviceProvider.getCurrentProfileCode();
        RegionDto region = serviceProvider.getRegionService().getByCode(step.getRegion(), profileCode);
        // A missing region short-circuits to a null version, so both cases reach the single check
        // below and share one message.
        RegionVersionDto version = region == null ? null : serviceProvider.getRegionService().findVersionBy(region.getId(), step.getVersion());
        if (version == null) {
            throw new PackImportOnBusinessException("version " + step.getVersion() + " of region " + step.getRegion()
                    + " does not exist in profile " + profileCode);
        }
        RegionVersionScheduleDto schedule = new RegionVersionScheduleDto();
        schedule.setRegionVersionId(version.getId());
        schedule.setRegionCode(region.getCode());
        schedule.setVersionNumber(version.getNumber());
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            // Strict parsing rejects an impossible day, such as day 31 in a 30-day month, which a
            // lenient format would roll into the next month.
            format.setLenient(false);
            schedule.setValidFrom(format.parse(step.getDate()));
        } catch (ParseException e) {
            // On this path the schedule is built but never saved; the step reports its problem
            // through the returned message instead of an exception.
            return Collections.singletonList("incorrect date " + step.getDate() + ", expected " + DATE_FORMAT);
        }
        serviceProvider.getRegionService().saveSchedule(schedule);
        return Collections.emptyList();
    }
}
