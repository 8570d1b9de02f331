package com.fentevo.brownbird.configuration;

/**
 * Created by the upload code; nothing reads a member of it.
 */
public class ApplicationConfiguration {

    public ApplicationConfiguration() {
    }
}
