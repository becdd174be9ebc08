/*
 * Fluent builder over an l0_2 instance held in the inherited field q, where most mutators pass q
 * and their argument to a static l0_2 method and return this so calls chain. Before touching q,
 * every mutator tests the inherited flag r and, when it is set, calls i() and clears r, so i()
 * runs once per raised flag rather than once per call. Getters read q directly and skip that step.
 * Nested items arrive either as ready values or as GammaBuilder and EtaBuilder instances, whose
 * f() result is what gets passed on.
 */
package app.settings;

import com.google.android.gms.internal.measurement.c1_2;
import com.google.android.gms.internal.measurement.f0_2;
import com.google.android.gms.internal.measurement.h0_2;
import com.google.android.gms.internal.measurement.k1_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.q0_2;

import java.util.Collections;
import java.util.List;

/**
 * Binds k1_2's two type parameters to l0_2 and to EventBuilder itself.
 */
public final class EventBuilder
        extends k1_2<l0_2, EventBuilder> {

    /**
     * Seeds the parent with the instance returned by l0_2.D0().
     */
    public EventBuilder() {
        super(l0_2.D0());
    }

    /**
     * The c1_2 argument is never read, so this builds exactly what the no-argument constructor
     * builds.
     */
    public EventBuilder(c1_2 marker) {
        super(l0_2.D0());
    }

    /**
     * The r check comes before the l0_2 call so that i() has already run when q changes; a mutator
     * without it would alter q without that step.
     */
    public final EventBuilder clearAlpha() {
        if (r) {
            i();
            r = false;
        }
        l0_2.g0(q);
        return this;
    }

    /**
     * The long is forwarded unchanged to l0_2.Q0 with q, with no range check here.
     */
    public final EventBuilder setAlphaTime(long username) {
        if (r) {
            i();
            r = false;
        }
        l0_2.Q0(q, username);
        return this;
    }

    public final EventBuilder setAlphaFlag(boolean address) {
        if (r) {
            i();
            r = false;
        }
        l0_2.h0(q, address);
        return this;
    }

    public final EventBuilder clearBeta() {
        if (r) {
            i();
            r = false;
        }
        l0_2.R0(q);
        return this;
    }

    public final EventBuilder setBetaTime(long countryCode) {
        if (r) {
            i();
            r = false;
        }
        l0_2.T(q, countryCode);
        return this;
    }

    public final EventBuilder clearGamma() {
        if (r) {
            i();
            r = false;
        }
        l0_2.i0(q);
        return this;
    }

    public final EventBuilder clearGammaTime() {
        if (r) {
            i();
            r = false;
        }
        l0_2.U(q);
        return this;
    }

    /**
     * No null or length check happens in this method; the string reaches l0_2.j0 as given.
     */
    public final EventBuilder setDeltaName(String errorCode) {
        if (r) {
            i();
            r = false;
        }
        l0_2.j0(q, errorCode);
        return this;
    }

    public final EventBuilder clearDelta() {
        if (r) {
            i();
            r = false;
        }
        l0_2.k0(q);
        return this;
    }

    public final EventBuilder setEpsilonTime(long remainingCalls) {
        if (r) {
            i();
            r = false;
        }
        l0_2.l0(q, remainingCalls);
        return this;
    }

    /**
     * The int goes straight to l0_2.m0; any limits on it are not enforced here.
     */
    public final EventBuilder setZetaCode(int num) {
        if (r) {
            i();
            r = false;
        }
        l0_2.m0(q, num);
        return this;
    }

    public final EventBuilder setEtaName(String accountInfo) {
        if (r) {
            i();
            r = false;
        }
        l0_2.n0(q, accountInfo);
        return this;
    }

    public final EventBuilder clearEta() {
        if (r) {
            i();
            r = false;
        }
        l0_2.o0(q);
        return this;
    }

    /**
     * Reads q.H() directly, so calling it never triggers i() even while r is set.
     */
    public final String getThetaName() {
        return q.H();
    }

    public final EventBuilder setIotaName(String remainingCalls) {
        if (r) {
            i();
            r = false;
        }
        l0_2.p0(q, remainingCalls);
        return this;
    }

    public final EventBuilder setKappaFlag(boolean recipientFirstName) {
        if (r) {
            i();
            r = false;
        }
        l0_2.q0(q, recipientFirstName);
        return this;
    }

    /**
     * The iterable is passed whole to l0_2.r0; this method does not iterate it or check its
     * elements.
     */
    public final EventBuilder addAllLambdas(Iterable<? extends f0_2> lambda) {
        if (r) {
            i();
            r = false;
        }
        l0_2.r0(q, lambda);
        return this;
    }

    public final EventBuilder clearMu() {
        if (r) {
            i();
            r = false;
        }
        l0_2.s0(q);
        return this;
    }

    public final EventBuilder clearNu() {
        if (r) {
            i();
            r = false;
        }
        l0_2.E0(q);
        return this;
    }

    public final EventBuilder setXiName(String errorId) {
        if (r) {
            i();
            r = false;
        }
        l0_2.V0(q, errorId);
        return this;
    }

    public final EventBuilder setOmicronCode(int integer) {
        if (r) {
            i();
            r = false;
        }
        l0_2.W0(q, integer);
        return this;
    }

    public final EventBuilder clearPi() {
        if (r) {
            i();
            r = false;
        }
        l0_2.X0(q);
        return this;
    }

    public final EventBuilder setRhoTime(long rho) {
        if (r) {
            i();
            r = false;
        }
        l0_2.Y0(q, rho);
        return this;
    }

    public final EventBuilder setSigmaTime(long oldPassword) {
        if (r) {
            i();
            r = false;
        }
        l0_2.Z0(q, oldPassword);
        return this;
    }

    public final EventBuilder clearPayload() {
        if (r) {
            i();
            r = false;
        }
        l0_2 message = this.q;
        int fieldValue = l0_2.zza;
        throw null;
    }

    public final EventBuilder clearTau() {
        if (r) {
            i();
            r = false;
        }
        l0_2.a1(q);
        return this;
    }

    public final EventBuilder setUpsilonCode(int outputStreamAndSize) {
        if (r) {
            i();
            r = false;
        }
        l0_2.b1(q, outputStreamAndSize);
        return this;
    }

    public final EventBuilder setPhiName(String data) {
        if (r) {
            i();
            r = false;
        }
        l0_2.c1(q, data);
        return this;
    }

    /**
     * Takes Integer elements; the iterable goes whole to l0_2.d1, with no unboxing or null check
     * in this method.
     */
    public final EventBuilder addAllChis(Iterable<? extends Integer> limit) {
        if (r) {
            i();
            r = false;
        }
        l0_2.d1(q, limit);
        return this;
    }

    public final EventBuilder setPsiTime(long time) {
        if (r) {
            i();
            r = false;
        }
        l0_2.e1(q, time);
        return this;
    }

    public final EventBuilder setOmegaTime(long time) {
        if (r) {
            i();
            r = false;
        }
        l0_2.f1(q, time);
        return this;
    }

    /**
     * Like the other getters, a plain read of q with no r check.
     */
    public final String getAlphaName() {
        return q.z0();
    }

    public final EventBuilder setAlphaValue(String id) {
        if (r) {
            i();
            r = false;
        }
        l0_2.g1(q, id);
        return this;
    }

    public final EventBuilder setBetaValue(String identity) {
        if (r) {
            i();
            r = false;
        }
        l0_2.h1(q, identity);
        return this;
    }

    /**
     * Wraps q.i1() in an unmodifiable view, so callers cannot add or remove through the returned
     * list.
     */
    public final List<h0_2> getGammaList() {
        return Collections.unmodifiableList(q.i1());
    }

    /**
     * Reads the count from q.j1() without the r check.
     */
    public final int getGammaCount() {
        return q.j1();
    }

    /**
     * The index goes to q.k1 with no range check in this method.
     */
    public final h0_2 getGammaItem(int index) {
        return q.k1(index);
    }

    /**
     * Passes the result of builder.f() taken at this call, not the builder itself, to l0_2.F0
     * along with the index.
     */
    public final EventBuilder setGammaItem(int index, GammaBuilder builder) {
        if (r) {
            i();
            r = false;
        }
        l0_2.F0(q, index, builder.f());
        return this;
    }

    /**
     * Hands gamma.f() to l0_2.G0; unlike addAllDeltaItems, it starts from a GammaBuilder rather
     * than finished h0_2 values.
     */
    public final EventBuilder addGammaItem(GammaBuilder gamma) {
        if (r) {
            i();
            r = false;
        }
        l0_2.G0(q, gamma.f());
        return this;
    }

    /**
     * Accepts h0_2 values directly and passes the iterable whole to l0_2.H0.
     */
    public final EventBuilder addAllDeltaItems(Iterable<? extends h0_2> delta) {
        if (r) {
            i();
            r = false;
        }
        l0_2.H0(q, delta);
        return this;
    }

    public final EventBuilder clearDeltaItems() {
        if (r) {
            i();
            r = false;
        }
        l0_2.I0(q);
        return this;
    }

    public final EventBuilder clearEpsilon() {
        if (r) {
            i();
            r = false;
        }
        l0_2.V(q);
        return this;
    }

    public final EventBuilder setEpsilonCode(int epsilon) {
        if (r) {
            i();
            r = false;
        }
        l0_2.J0(q, epsilon);
        return this;
    }

    public final EventBuilder setZetaName(String value) {
        if (r) {
            i();
            r = false;
        }
        l0_2.W(q, value);
        return this;
    }

    /**
     * Returns an unmodifiable view of q.l1(), in the same way getGammaList wraps q.i1().
     */
    public final List<q0_2> getEtaList() {
        return Collections.unmodifiableList(q.l1());
    }

    public final int getEtaCount() {
        return q.m1();
    }

    public final EventBuilder setThetaValue(String s) {
        if (r) {
            i();
            r = false;
        }
        l0_2.X(q, s);
        return this;
    }

    /**
     * The index goes to q.n1 unchecked by this method.
     */
    public final q0_2 getEtaItem(int index) {
        return q.n1(index);
    }

    public final EventBuilder setIotaValue(String iota) {
        if (r) {
            i();
            r = false;
        }
        l0_2.Y(q, iota);
        return this;
    }

    /**
     * setEtaEntry and addEtaEntry take q0_2 values as they are, while addEtaBuilder starts from an
     * EtaBuilder.
     */
    public final EventBuilder setEtaEntry(int index, q0_2 item) {
        if (r) {
            i();
            r = false;
        }
        l0_2.K0(q, index, item);
        return this;
    }

    public final EventBuilder setKappaCode(int fieldNumber) {
        if (r) {
            i();
            r = false;
        }
        l0_2.Z(q, fieldNumber);
        return this;
    }

    /**
     * Calls the same l0_2.L0 that addEtaBuilder uses, here with the q0_2 value itself.
     */
    public final EventBuilder addEtaEntry(q0_2 item) {
        if (r) {
            i();
            r = false;
        }
        l0_2.L0(q, item);
        return this;
    }

    public final EventBuilder setLambdaName(String causeExceptionName) {
        if (r) {
            i();
            r = false;
        }
        l0_2.a0(q, causeExceptionName);
        return this;
    }

    /**
     * Passes eta.f() to l0_2.L0, the static addEtaEntry also calls, so both paths end in the same
     * method.
     */
    public final EventBuilder addEtaBuilder(EtaBuilder eta) {
        if (r) {
            i();
            r = false;
        }
        l0_2.L0(q, eta.f());
        return this;
    }

    /**
     * Reads q.s() without the r check.
     */
    public final String getMuName() {
        return q.s();
    }

    public final EventBuilder setMuCode(int size) {
        if (r) {
            i();
            r = false;
        }
        l0_2.M0(q, size);
        return this;
    }

    public final EventBuilder setNuName(String e) {
        if (r) {
            i();
            r = false;
        }
        l0_2.b0(q, e);
        return this;
    }

    public final EventBuilder setNuTime(long b) {
        if (r) {
            i();
            r = false;
        }
        l0_2.N0(q, b);
        return this;
    }

    public final EventBuilder setXiValue(String name) {
        if (r) {
            i();
            r = false;
        }
        l0_2.c0(q, name);
        return this;
    }

    /**
     * Reads q.r1() directly, so a read never calls i().
     */
    public final long getOmegaTime() {
        return q.r1();
    }

    public final EventBuilder setOmicronTime(long omicron) {
        if (r) {
            i();
            r = false;
        }
        l0_2.d0(q, omicron);
        return this;
    }

    public final EventBuilder setPiTime(long pi) {
        if (r) {
            i();
            r = false;
        }
        l0_2.O0(q, pi);
        return this;
    }

    public final EventBuilder clearRho() {
        if (r) {
            i();
            r = false;
        }
        l0_2.e0(q);
        return this;
    }

    /**
     * Reads q.t1() without the r check, like getOmegaTime.
     */
    public final long getPsiTime() {
        return q.t1();
    }

    public final EventBuilder setSigmaName(String errorMessage) {
        if (r) {
            i();
            r = false;
        }
        l0_2.f0(q, errorMessage);
        return this;
    }

    /**
     * Last mutator; it follows the same r check, forwards the long to l0_2.P0 and returns this for
     * chaining.
     */
    public final EventBuilder setTauTime(long time) {
        if (r) {
            i();
            r = false;
        }
        l0_2.P0(q, time);
        return this;
    }
}
