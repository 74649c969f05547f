package com.ralderex.JavaGrinders.animation;

import java.util.Enumeration;

import javax.media.j3d.Alpha;
import javax.media.j3d.Morph;

/**
 * Blends the entity's three morph steps (the "morph" shapes of 3DBody_0 to 3DBody_2) in a Morph
 * node under its entityGroup. Each frame the weights follow the alpha value: from 0 to 0.5 step 0
 * gives way to step 1, from 0.5 to 1 step 1 gives way to step 2.
 */
public class Morphing extends AnimalBehavior {

    public Morphing(Alpha _alpha, VisualEntity _model) {
        super(_alpha, _model);
        weights = new double[3];
        // The steps must have equal vertex counts and formats, or Morph throws here.
        morph = new Morph(model.geoms, model.morphAppear);
        morph.setCapability(Morph.ALLOW_WEIGHTS_WRITE);
        morph.setCapability(Morph.ALLOW_APPEARANCE_WRITE);
        modelTG.addChild(morph);
        model.doesMorphing = true;
    }

    public void initialize() {
        // addTextures may run after addMorphing, so the skin is taken once the scene is live.
        morph.setAppearance(model.morphAppear);
        super.initialize();
    }

    public void processStimulus(Enumeration c) {
        // For example, alpha 0.25 gives weights 0.5, 0.5, 0 and alpha 0.75 gives 0, 0.5, 0.5.
        double a = alpha.value();
        if (a < 0.5) {
            weights[0] = 1.0 - 2.0 * a;
            weights[1] = 2.0 * a;
            weights[2] = 0.0;
        } else {
            weights[0] = 0.0;
            weights[1] = 2.0 - 2.0 * a;
            weights[2] = 2.0 * a - 1.0;
        }
        morph.setWeights(weights);
        super.processStimulus(c);
    }
}
