/*
 * Runs the stories, printing the report, and throws when one fails or a step text matches no step.
 */
package org.ow2.petals.se.bpel.steps

import com.thoughtworks.paranamer.BytecodeReadingParanamer
import org.jbehave.core.configuration.MostUsefulConfiguration
import org.jbehave.core.embedder.Embedder
import org.jbehave.core.reporters.Format
import org.jbehave.core.reporters.NullStoryReporter
import org.jbehave.core.reporters.StoryReporterBuilder
import org.jbehave.core.steps.InstanceStepsFactory

public class StoryRunner {

    /**
     * Runs the single failure story against one steps instance; the bytecode-reading paranamer
     * lets method parameter names such as nodeName bind to the <nodeName> placeholders.
     */
    public static void main(final String[] args) {
        List<String> pendingSteps = []
        Embedder embedder = new Embedder()
        embedder.useConfiguration(new MostUsefulConfiguration().useParanamer(new BytecodeReadingParanamer())
                .useStoryReporterBuilder(new StoryReporterBuilder().withFormats(Format.CONSOLE)
                .withReporters(new NullStoryReporter() { void pending(String step) { pendingSteps << step } })))
        embedder.useStepsFactory(new InstanceStepsFactory(embedder.configuration(), new IdentifyBpelProviderFailureStepSteps()))
        embedder.embedderControls().doGenerateViewAfterStories(false)
        embedder.runStoriesAsPaths(['stories/identify_bpel_provider_failure.story'])
        // A pending step would otherwise let the run pass, so it is made to fail here.
        assert pendingSteps.empty : "Steps match no step: $pendingSteps"
    }
}
