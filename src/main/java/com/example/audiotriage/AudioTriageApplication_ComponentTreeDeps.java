/*
 * Declares an empty final class that has no fields or methods.
 */
package com.example.audiotriage;

public final class AudioTriageApplication_ComponentTreeDeps {
}
