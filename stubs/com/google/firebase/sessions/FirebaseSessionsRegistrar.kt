// Stand-in for Firebase Sessions' component registrar, which no registry serves: a makes the
// sessions from the container's component, b makes that component from the container's context.
package com.google.firebase.sessions

import android.content.Context
import components.Container
import components.Qualified

object FirebaseSessionsRegistrar {
  class SessionsComponent(val context: Context)

  class FirebaseSessions(val component: SessionsComponent)

  @JvmStatic
  fun a(container: Container) =
      FirebaseSessions(container.getAll(Qualified.unqualified(SessionsComponent::class.java)).first())

  @JvmStatic
  fun b(container: Container) =
      SessionsComponent(container.getAll(Qualified.unqualified(Context::class.java)).first())
}
