package co.valmera.app.data.model.wellenia.onboarding

/** Server response model. */
class OnboardingProcessModel
