// Stand-in for the 2D engine the wallpapers run on (not the real engine): ParticleSystem, the short name
// that the Clover and Rain wallpapers use.
package unnamed;

public class oi extends ParticleSystem {

    public oi(op emitter, float rateMinimum, float rateMaximum, int particlesMaximum, sa region, VertexBufferObjectManager vertexBufferObjectManager) {
        super(emitter, rateMinimum, rateMaximum, particlesMaximum, (TextureRegion) region, vertexBufferObjectManager);
    }

    public void a(int source, int destination) {
        setBlendFunction(source, destination);
    }

    public void a(ParticleInitializer initializer) {
        addParticleInitializer(initializer);
    }

    public void a(ParticleModifier modifier) {
        addParticleModifier(modifier);
    }

    public void b(ParticleInitializer initializer) {
        removeParticleInitializer(initializer);
    }
}
