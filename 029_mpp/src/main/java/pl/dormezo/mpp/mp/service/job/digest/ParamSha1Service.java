/*
 * Builds one SHA-1 over a parameter's matrix. Each row's code is fed as UTF-8 bytes into a single
 * digest, page by page, and the hex result is returned with the row count. Stored codes are used
 * as they are; a code is computed only when none is stored.
 */
package pl.dormezo.mpp.mp.service.job.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.helper.ParamSha1;

/**
 * Computes the SHA-1 of a parameter's matrix from the SHA-1 codes of its rows (in row order); a
 * row without a stored code counts with the code its values give.
 */
@Service
public class ParamSha1Service {

    private final ParameterEntryRepository entryRepository;

    public ParamSha1Service(ParameterEntryRepository entryRepository) {
        this.entryRepository = entryRepository;
    }

    @Transactional(readOnly = true)
    public ParamSha1 getParamSha1(int paramId) {
        // A single digest spans every page, so the result depends on the row order that
        // findByParameter returns.
        MessageDigest digest = sha1();
        int count = 0;
        int page = 0;
        Page<ParameterEntry> rows;
        do {
            // page++ asks for page 0 first. The do-while runs one query even for an empty matrix,
            // which gives the digest of no input and a count of 0.
            rows = entryRepository.findByParameter(paramId, PageRequest.of(page++, ParamSha1RepairJob.BATCH_SIZE));
            for (ParameterEntry entry : rows.getContent()) {
                // A stored code is trusted as it is; it is not checked against the row's values.
                String code = entry.getSha1Code() != null ? entry.getSha1Code() : entry.computeSha1();
                digest.update(code.getBytes(StandardCharsets.UTF_8));
                count++;
            }
        } while (rows.hasNext());
        // A 20-byte SHA-1 gives 40 lower-case hex characters.
        return new ParamSha1(paramId, HexFormat.of().formatHex(digest.digest()), count);
    }

    private static MessageDigest sha1() {
        try {
            // The Java platform requires every implementation to support SHA-1, so the catch turns
            // an impossible case into an unchecked exception.
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }
}
