// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A particle emitter: what it would emit, how, and with which initializers and modifiers. */
public class ParticleSystem extends Entity {

    final RectangleEmitter emitter;

    final float rateMinimum;

    final float rateMaximum;

    final int particlesMaximum;

    final TextureRegion region;

    final VertexBufferObjectManager vertexBufferObjectManager;

    int blendSource;

    int blendDestination;

    final List<ParticleInitializer> initializers = new ArrayList<>();

    final List<ParticleModifier> modifiers = new ArrayList<>();

    public ParticleSystem(RectangleEmitter emitter, float rateMinimum, float rateMaximum, int particlesMaximum, TextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
        this.emitter = emitter;
        this.rateMinimum = rateMinimum;
        this.rateMaximum = rateMaximum;
        this.particlesMaximum = particlesMaximum;
        this.region = region;
        this.vertexBufferObjectManager = vertexBufferObjectManager;
    }

    public void setBlendFunction(int source, int destination) {
        blendSource = source;
        blendDestination = destination;
    }

    public void addParticleInitializer(ParticleInitializer initializer) {
        initializers.add(initializer);
    }

    /** Removes the initializer; null is allowed and removes nothing. */
    public void removeParticleInitializer(ParticleInitializer initializer) {
        initializers.remove(initializer);
    }

    public void addParticleModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
    }

    @Override
    public String toString() {
        return "particle system (max " + particlesMaximum + ")";
    }
}
