package pl.dormezo.mpp.integration.controller;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushRequest;
import pl.dormezo.mpp.integration.model.plugin.HyperonApiPushResponse;

/**
 * Takes the changes an editor plugin pushes and puts them into a work session.
 */
@RequestMapping("/plugin")
public interface PluginController {

    @PostMapping(value = "/upload", consumes = MediaType.APPLICATION_JSON_VALUE, produces = MediaType.APPLICATION_JSON_VALUE)
    HyperonApiPushResponse upload(@RequestBody HyperonApiPushRequest request);
}
