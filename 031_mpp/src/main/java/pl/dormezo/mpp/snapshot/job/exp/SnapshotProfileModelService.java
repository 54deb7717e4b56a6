package pl.dormezo.mpp.snapshot.job.exp;

import java.util.Set;

import pl.dormezo.mpp.snapshot.model.ProfileModel;

/**
 * Usługa pomocnicza do eksportu plików snapshota.
 * Odpowiada za:
 * - dostarczenie obietków modelu profilowego, który jest podstawą eksportu
 * - dostarczenie listy kodów profili
 *
 */
interface SnapshotProfileModelService {

    /**
     * When set, each model also carries its profile's context definition.
     */
    Set<ProfileModel> getSnapshotProfileModel(boolean isGmoEnabled);

    Set<String> getProfileCodes();


}
